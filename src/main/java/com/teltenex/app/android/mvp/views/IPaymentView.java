/*
 * Pairs request methods with their result callbacks for payment: getPaymentOrderId leads to
 * showPaymentOrderId with the same type, paidOrderId to completedPaidOrderId, and
 * getAccountTotalAmount to showAccountTotalAmount.
 */
package com.teltenex.app.android.mvp.views;

import com.teltenex.app.entity.AccountWealthEntity;

public interface IPaymentView extends IView {
    void showProgressBar();

    void hideProgressBar();

    void getPaymentOrderId(int type); //获取订单号

    void showPaymentOrderId(int type, String orderId); //显示已经获取的订单号

    void completedPaidOrderId(); //完成提交支付信息

    void paidOrderId(String orderId); //提交支付信息

    void getAccountTotalAmount(long uid); //获取账户金额

    void showAccountTotalAmount(AccountWealthEntity wealth); //现实账户到金额

    void showErrorMessage(String msg);
}
