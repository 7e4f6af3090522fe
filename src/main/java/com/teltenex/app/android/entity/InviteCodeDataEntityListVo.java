/*
 * Reply envelope of a status, a message and one InviteCodeDataEntityContext; unlike the detail
 * reply, data is a single object, not a list.
 */
package com.teltenex.app.android.entity;

/**
 * Server reply with one page of invite-code batches.
 */
public class InviteCodeDataEntityListVo {

    private int status;
    private String message;
    /**
     * This is a single page wrapper, and a null value means no page was set.
     */
    private InviteCodeDataEntityContext data;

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

    public InviteCodeDataEntityContext getData() {
        return data;
    }

    public void setData(InviteCodeDataEntityContext data) {
        this.data = data;
    }
}
