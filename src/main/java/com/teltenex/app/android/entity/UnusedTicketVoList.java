/*
 * Reply envelope with a status, a message and a list of UnusedTicketVo entries, each holding a
 * ticket id and type.
 */
package com.teltenex.app.android.entity;

import java.util.List;

/**
 * Server reply with the unused hello tickets of the user.
 */
public class UnusedTicketVoList {

    private int status;
    private String message;
    /**
     * Stays null until setData is called, so check it before iterating.
     */
    private List<UnusedTicketVo> data;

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

    public List<UnusedTicketVo> getData() {
        return data;
    }

    public void setData(List<UnusedTicketVo> data) {
        this.data = data;
    }
}
