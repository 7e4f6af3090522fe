/*
 * Pairs requests with results for withdrawals: calculateWithDrawDyToRMB is answered by
 * showWithDrawDyToRMB with an RMB string, withDrawDy by showWithDrawDySucessful, and
 * getAccountTotalAmount by showAccountTotalAmount.
 */
package com.teltenex.app.android.mvp.views;

import com.teltenex.app.entity.AccountWealthEntity;

public interface IWithDrawView extends IView {
    void calculateWithDrawDyToRMB(long dy);

    void showWithDrawDyToRMB(String rmb);

    void withDrawDy(long dy);

    void showWithDrawDySucessful();

    void getAccountTotalAmount(long uid); //获取账户金额

    void showAccountTotalAmount(AccountWealthEntity wealth); //现实账户到金额

    void showProgressBar();

    void hideProgressBar();

    void showErrorMessage(String msg);
}
