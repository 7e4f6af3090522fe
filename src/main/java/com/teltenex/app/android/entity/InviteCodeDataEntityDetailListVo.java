/*
 * Reply envelope holding a status code, a message and a list of InviteCodeDataEntity, the same
 * type that models both batches and single codes.
 */
package com.teltenex.app.android.entity;

import java.util.List;

/**
 * Server reply with the codes of one invite-code batch.
 */
public class InviteCodeDataEntityDetailListVo {

    private int status;
    private String message;
    /**
     * Stays null unless setData is called, so an absent list and an empty list are different
     * cases.
     */
    private List<InviteCodeDataEntity> data;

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

    public List<InviteCodeDataEntity> getData() {
        return data;
    }

    public void setData(List<InviteCodeDataEntity> data) {
        this.data = data;
    }
}
