/*
 * Binds the five views of the verification-code and password screen to
 * RegisterInputVerCodeFragment's annotated fields, and nulls them again in reset. Each lookup is
 * required, so a layout lacking any of the ids, such as input_password, makes inject fail before
 * the later fields are set. The casts need an EditText at both input ids and a Button at both
 * button ids.
 */
package com.teltenex.app.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class RegisterInputVerCodeFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.RegisterInputVerCodeFragment> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.RegisterInputVerCodeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_write_phone_code, "field 'mTextViewPhoneCode'");
    target.mTextViewPhoneCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.resend_phone_verify_code_button, "field 'mButtonResendVerifyCode'");
    target.mButtonResendVerifyCode = (Button) view;
    view = finder.findRequiredView(source, R.id.button_next, "field 'mButtonNext'");
    target.mButtonNext = (Button) view;
    view = finder.findRequiredView(source, R.id.hint_phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.input_password, "field 'mTextViewPassword'");
    target.mTextViewPassword = (EditText) view;
  }

  /**
   * Clears the same five fields that inject sets.
   */
  public void reset(com.teltenex.app.android.fragments.RegisterInputVerCodeFragment target) {
    target.mTextViewPhoneCode = null;
    target.mButtonResendVerifyCode = null;
    target.mButtonNext = null;
    target.mPhoneNumber = null;
    target.mTextViewPassword = null;
  }
}
