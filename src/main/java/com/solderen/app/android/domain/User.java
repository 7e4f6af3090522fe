package com.solderen.app.android.domain;

/**
 * User of the domain layer, made from a data-layer UserEntity.
 */
public class User {
    private final int userId;

    public User(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
