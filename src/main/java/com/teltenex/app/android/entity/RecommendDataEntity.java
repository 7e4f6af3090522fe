/*
 * Reply envelope of a status, a message and a flat list of UserInfoEntity profiles, with no paging
 * fields, unlike FindDataEntity.
 */
package com.teltenex.app.android.entity;

import java.util.List;

/**
 * Server reply with the users recommended to a new user.
 */
public class RecommendDataEntity {

    private int status;
    private String message;
    /**
     * Each item's uid is text, because UserInfoEntity keeps it as a String.
     */
    private List<UserInfoEntity> data;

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

    public List<UserInfoEntity> getData() {
        return data;
    }

    public void setData(List<UserInfoEntity> data) {
        this.data = data;
    }
}
