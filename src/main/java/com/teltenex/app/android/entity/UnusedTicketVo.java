package com.teltenex.app.android.entity;

/**
 * A hello ticket the user can still use to greet someone.
 */
public class UnusedTicketVo {

    private long ticketId;
    private int ticketType;

    public long getTicketId() {
        return ticketId;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }
}
