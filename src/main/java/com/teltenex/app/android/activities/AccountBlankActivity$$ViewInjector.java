/*
 * Binds the nine view fields of AccountBlankActivity to views from its layout, and clears them
 * again. inject looks up each id in source through the finder and casts the view to the field's
 * declared type. reset sets the same nine fields back to null. The two methods must be kept in
 * step whenever a field is added or removed.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class AccountBlankActivity$$ViewInjector implements ButterKnife.Injector<AccountBlankActivity> {
  /**
   * Every lookup is required, so an id missing from source stops injection with an error that
   * carries the field description. Each cast assumes the layout uses that view class for that id.
   */
  public void inject(ButterKnife.Finder finder, final AccountBlankActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'activityMoviesToolbar'");
    target.activityMoviesToolbar = ((Toolbar)view);
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = ((TextView)view);
    view = finder.findRequiredView(source, R.id.alipay_account, "field 'alipayAccount'");
    target.alipayAccount = ((EditText)view);
    view = finder.findRequiredView(source, R.id.alipay_account_name, "field 'alipayAccountName'");
    target.alipayAccountName = ((EditText)view);
    view = finder.findRequiredView(source, R.id.verify_code, "field 'verifyCode'");
    target.verifyCode = ((EditText)view);
    view = finder.findRequiredView(source, R.id.resend_phone_verify_code_button, "field 'resendPhoneVerifyCodeButton'");
    target.resendPhoneVerifyCodeButton = ((TextView)view);
    view = finder.findRequiredView(source, R.id.container_verify_code, "field 'containerVerifyCode'");
    target.containerVerifyCode = ((LinearLayout)view);
    view = finder.findRequiredView(source, R.id.button_submit, "field 'buttonSubmit'");
    target.buttonSubmit = ((TextView)view);
    view = finder.findRequiredView(source, R.id.container_submit, "field 'containerSubmit'");
    target.containerSubmit = ((LinearLayout)view);
  }

  /**
   * After this runs, any use of these fields throws NullPointerException until inject is called
   * again.
   */
  public void reset(AccountBlankActivity target)
  {
    target.activityMoviesToolbar = null;
    target.toobarHomeTitle = null;
    target.alipayAccount = null;
    target.alipayAccountName = null;
    target.verifyCode = null;
    target.resendPhoneVerifyCodeButton = null;
    target.containerVerifyCode = null;
    target.buttonSubmit = null;
    target.containerSubmit = null;
  }
}
