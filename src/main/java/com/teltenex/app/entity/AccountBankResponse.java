package com.teltenex.app.entity;

/**
 * Server reply with the bound payout account.
 */
public class AccountBankResponse {

    private AccountBank data;

    public AccountBank getData() {
        return data;
    }
}
