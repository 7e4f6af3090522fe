package com.solderen.app.android.data.entity;

/**
 * User as parsed by Gson from the user calls of RestApi (field name = JSON key).
 */
public class UserEntity {
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
