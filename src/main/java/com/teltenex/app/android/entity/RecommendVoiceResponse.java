/*
 * Reply envelope with a status, a message and a list of MessageVo items, each carrying its own
 * baseType and resource fields.
 */
package com.teltenex.app.android.entity;

import java.util.List;

/**
 * Server reply with the voice messages recommended to the user.
 */
public class RecommendVoiceResponse {

    private int status;
    private String message;
    /**
     * Stays null until it is set, and each entry's createTime may itself be null.
     */
    private List<MessageVo> data;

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

    public List<MessageVo> getData() {
        return data;
    }

    public void setData(List<MessageVo> data) {
        this.data = data;
    }
}
