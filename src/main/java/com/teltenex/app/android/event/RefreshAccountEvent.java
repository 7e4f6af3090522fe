/*
 * Carries one Account, given to the only constructor and later readable or replaceable through
 * getmAccount and setmAccount.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.Account;

public class RefreshAccountEvent {

    private int code;

    private Account mAccount;

    public RefreshAccountEvent(Account mAccount) {
        this.mAccount = mAccount;
    }


    public Account getmAccount() {
        return mAccount;
    }

    public void setmAccount(Account mAccount) {
        this.mAccount = mAccount;
    }
}
