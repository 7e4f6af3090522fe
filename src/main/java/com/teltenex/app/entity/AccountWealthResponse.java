package com.teltenex.app.entity;

/**
 * Server reply with the balances of an account.
 */
public class AccountWealthResponse {

    private AccountWealthEntity data;

    public AccountWealthEntity getData() {
        return data;
    }
}
