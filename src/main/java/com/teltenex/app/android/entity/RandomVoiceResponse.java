package com.teltenex.app.android.entity;

/**
 * Server reply with a random voice message; code 0 means success.
 */
public class RandomVoiceResponse {

    private int code;
    private MessageVo data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MessageVo getData() {
        return data;
    }

    public void setData(MessageVo data) {
        this.data = data;
    }
}
