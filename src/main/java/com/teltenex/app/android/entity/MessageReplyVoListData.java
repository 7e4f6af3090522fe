/*
 * Reply envelope with a status, a message and one MessageReplyVoData that holds the page of
 * replies.
 */
package com.teltenex.app.android.entity;

/**
 * Server reply with one page of event replies.
 */
public class MessageReplyVoListData {

    private int status;
    private String message;
    /**
     * This is a single page object, not a list, and it is null until setData is called.
     */
    private MessageReplyVoData data;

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

    public MessageReplyVoData getData() {
        return data;
    }

    public void setData(MessageReplyVoData data) {
        this.data = data;
    }
}
