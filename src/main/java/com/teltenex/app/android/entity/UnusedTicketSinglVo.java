/*
 * Reply envelope of a status, a message and one UnusedTicketVo with a ticket id and type.
 */
package com.teltenex.app.android.entity;

/**
 * Server reply to grabbing a hello ticket; -2000 to -2004 are the grab errors.
 */
public class UnusedTicketSinglVo {

    /**
     * The grab error codes arrive in this field, next to the message text.
     */
    private int status;
    private String message;
    private UnusedTicketVo data;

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

    public UnusedTicketVo getData() {
        return data;
    }

    public void setData(UnusedTicketVo data) {
        this.data = data;
    }
}
