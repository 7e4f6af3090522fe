/*
 * Binds the withdrawal activity's thirteen view fields to views found by ID in the given source,
 * and clears them again. inject looks up each view with findRequiredView, which fails with an
 * error naming the field given in the description string when an ID is absent. It then casts each
 * view to the field's declared type. reset sets the same fields back to null so the activity no
 * longer references the views.
 */
package com.teltenex.app.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class AccountWithDrawActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.AccountWithDrawActivity> {
  /**
   * Runs in field declaration order, so the first missing ID stops the binding and leaves later
   * fields unassigned. Each cast must match the layout's widget class, or a ClassCastException is
   * thrown.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.AccountWithDrawActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'activityMoviesToolbar'");
    target.activityMoviesToolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.account_dy, "field 'accountDy'");
    target.accountDy = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.account_dy_income, "field 'accountDyIncome'");
    target.accountDyIncome = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.gift_sender_avartar, "field 'giftSenderAvartar'");
    // The avatar must be the shape image view library's circular view in the layout, not a plain
    // ImageView, or this cast fails.
    target.giftSenderAvartar = (com.github.siyamed.shapeimageview.CircularImageView) view;
    view = finder.findRequiredView(source, R.id.account_input_dy_withdraw, "field 'accountInputDyWithdraw'");
    target.accountInputDyWithdraw = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.account_rmb_dy, "field 'accountRmbDy'");
    target.accountRmbDy = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.alipay_account, "field 'alipayAccount'");
    target.alipayAccount = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.alipay_account_name, "field 'alipayAccountName'");
    target.alipayAccountName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.button_withdraw, "field 'buttonWithdraw'");
    target.buttonWithdraw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bg_avartar, "field 'bgAvartar'");
    target.bgAvartar = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.instruction_withdraw, "field 'instructionWithdraw'");
    target.instructionWithdraw = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.checkout_all, "field 'checkoutAll'");
    target.checkoutAll = (android.widget.TextView) view;
  }

  /**
   * Must clear exactly the fields set in inject; a field bound there but not cleared here would
   * keep its view after reset.
   */
  public void reset(com.teltenex.app.android.activities.AccountWithDrawActivity target) {
    target.activityMoviesToolbar = null;
    target.toobarHomeTitle = null;
    target.accountDy = null;
    target.accountDyIncome = null;
    target.giftSenderAvartar = null;
    target.accountInputDyWithdraw = null;
    target.accountRmbDy = null;
    target.alipayAccount = null;
    target.alipayAccountName = null;
    target.buttonWithdraw = null;
    target.bgAvartar = null;
    target.instructionWithdraw = null;
    target.checkoutAll = null;
  }
}
