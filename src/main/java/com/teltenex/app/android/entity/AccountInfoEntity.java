package com.teltenex.app.android.entity;

/**
 * Server reply carrying the account data of the logged-in user (register, login, token refresh).
 */
public class AccountInfoEntity {

    private int status;
    private String message;
    private AccountDataEntity data;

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

    public AccountDataEntity getData() {
        return data;
    }

    public void setData(AccountDataEntity data) {
        this.data = data;
    }
}
