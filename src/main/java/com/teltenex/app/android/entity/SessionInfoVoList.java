/*
 * Reply envelope of a status, a message and one SessionInfoVo describing a chat session.
 */
package com.teltenex.app.android.entity;

/**
 * Server reply with the info of one chat session.
 */
public class SessionInfoVoList {

    private int status;
    private String message;
    /**
     * The data is a single SessionInfoVo, not a list, and it is null until set.
     */
    private SessionInfoVo data;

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

    public SessionInfoVo getData() {
        return data;
    }

    public void setData(SessionInfoVo data) {
        this.data = data;
    }
}
