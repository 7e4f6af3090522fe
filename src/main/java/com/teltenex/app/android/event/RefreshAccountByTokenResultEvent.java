/*
 * Carries one AccountInfoEntity, supplied at construction, as a refresh result.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.entity.AccountInfoEntity;

public class RefreshAccountByTokenResultEvent {

    private AccountInfoEntity accountInfoEntity;

    /**
     * There is no no-argument constructor, so each instance is built around the entity given here.
     */
    public RefreshAccountByTokenResultEvent(AccountInfoEntity accountInfoEntity) {
        this.accountInfoEntity = accountInfoEntity;
    }

    public AccountInfoEntity getAccountInfoEntity() {
        return accountInfoEntity;
    }

    public void setAccountInfoEntity(AccountInfoEntity accountInfoEntity) {
        this.accountInfoEntity = accountInfoEntity;
    }
}
