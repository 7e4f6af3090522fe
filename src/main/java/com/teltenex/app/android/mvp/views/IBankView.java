/*
 * Adds, on top of the method-less IView, callbacks that show the account mobile, bank details,
 * errors and a successful bank-account submit.
 */
package com.teltenex.app.android.mvp.views;

public interface IBankView extends IView {
    void showErrorMessage(String msg);

    void showAccountMobile(String mobile);

    void showBankAccount(String bankName, String bankAccount);

    void showBankAccountSubmitSucessful();
}
