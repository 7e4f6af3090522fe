/*
 * Reply envelope whose data is one MessageVo, the same message type used in pushes and
 * recommendations.
 */
package com.teltenex.app.android.entity;

/**
 * Server reply with the voice message found by a share code.
 */
public class ShareCodeDtailResponse {

    private int status;
    private String message;
    /**
     * A single message that stays null until setData is called.
     */
    private MessageVo data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MessageVo getData() {
        return data;
    }

    public void setData(MessageVo data) {
        this.data = data;
    }
}
