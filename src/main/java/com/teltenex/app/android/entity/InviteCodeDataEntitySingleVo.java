/*
 * Reply envelope whose data is one InviteCodeDataEntity, the same type the detail reply uses for
 * each code in its list.
 */
package com.teltenex.app.android.entity;

/**
 * Server reply with a newly made invite-code batch.
 */
public class InviteCodeDataEntitySingleVo {

    private int status;
    private String message;
    /**
     * Stays null until it is set, and only status and message sit beside it.
     */
    private InviteCodeDataEntity data;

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

    public InviteCodeDataEntity getData() {
        return data;
    }

    public void setData(InviteCodeDataEntity data) {
        this.data = data;
    }
}
