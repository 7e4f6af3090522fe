/*
 * Wraps one Account passed to the only constructor; getmAccount and setmAccount read and replace
 * it, and a private int code field stays zero.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.Account;

/**
 * 更新Account事件
 */
public class UpdateAccountEvent {

    /**
     * 用户
     */
    private Account mAccount;

    public UpdateAccountEvent(Account account) {
        mAccount = account;
    }

    public Account getmAccount() {
        return mAccount;
    }

    public void setmAccount(Account mAccount) {
        this.mAccount = mAccount;
    }

    private int code;

}
