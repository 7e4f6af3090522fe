/*
 * Wraps an optional AccountInfoEntity: the no-argument constructor leaves it null, the
 * one-argument constructor stores the given entity, and the setter can replace it afterward.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.entity.AccountInfoEntity;

public class LoginEvent {
    private AccountInfoEntity accountInfoEntity;

    public LoginEvent() {
    }

    public LoginEvent(AccountInfoEntity accountInfoEntity) {
        this.accountInfoEntity = accountInfoEntity;
    }

    public AccountInfoEntity getAccountInfoEntity() {
        return accountInfoEntity;
    }

    public void setAccountInfoEntity(AccountInfoEntity accountInfoEntity) {
        this.accountInfoEntity = accountInfoEntity;
    }
}
