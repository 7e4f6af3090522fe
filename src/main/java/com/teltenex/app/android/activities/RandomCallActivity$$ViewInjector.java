/*
 * Binds the twenty views of the dial-pad layout to RandomCallActivity's fields by resource id in
 * inject, casting each to the widget type the activity declares. reset sets all twenty fields back
 * to null.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class RandomCallActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.RandomCallActivity> {
  /**
   * findRequiredView fails with the quoted field name when an id is missing from source, so the
   * layout must contain every one of these ids. A view of another class fails at the cast instead.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.RandomCallActivity target, Object source) {
    View view;
    // The toolbar the activity installs as its support action bar.
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    // The text field that holds the number being dialled.
    view = finder.findRequiredView(source, R.id.et_write_invite_code, "field 'etWriteInviteCode'");
    target.etWriteInviteCode = (EditText) view;
    // Bound as an ImageView; the activity uses it as the delete key that removes the last
    // character.
    view = finder.findRequiredView(source, R.id.et_submit_invite_code, "field 'etSubmitInviteCode'");
    target.etSubmitInviteCode = (ImageView) view;
    // The twelve keypad buttons follow in order: one to nine, flag, zero and Jing. The activity
    // maps flag to '*' and Jing to '#'.
    view = finder.findRequiredView(source, R.id.DigitOneButton, "field 'DigitOneButton'");
    target.DigitOneButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.DigitTwoButton, "field 'DigitTwoButton'");
    target.DigitTwoButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.DigitThreeButton, "field 'DigitThreeButton'");
    target.DigitThreeButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.DigitFourButton, "field 'DigitFourButton'");
    target.DigitFourButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.DigitFiveButton, "field 'DigitFiveButton'");
    target.DigitFiveButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.DigitSixButton, "field 'DigitSixButton'");
    target.DigitSixButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.DigitSevenButton, "field 'DigitSevenButton'");
    target.DigitSevenButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.DigitEightButton, "field 'DigitEightButton'");
    target.DigitEightButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.DigitNineButton, "field 'DigitNineButton'");
    target.DigitNineButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.DigitFlagButton, "field 'DigitFlagButton'");
    target.DigitFlagButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.DigitZeroButton, "field 'DigitZeroButton'");
    target.DigitZeroButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.DigitJingButton, "field 'DigitJingButton'");
    target.DigitJingButton = (ImageButton) view;
    // The keypad container is bound, but the activity gives it no listener.
    view = finder.findRequiredView(source, R.id.dialpad, "field 'dialpad'");
    target.dialpad = (LinearLayout) view;
    // FreeCall and DialCall start the activity's two lookups: one without input, one with the
    // typed number.
    view = finder.findRequiredView(source, R.id.FreeCall, "field 'FreeCall'");
    target.FreeCall = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.DialCall, "field 'DialCall'");
    target.DialCall = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.dial_call_layout, "field 'dialCallLayout'");
    target.dialCallLayout = (RelativeLayout) view;
    // Toolbar title text view, set by the activity when a toolbar is present.
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'mTextViewHomeTitle'");
    target.mTextViewHomeTitle = (TextView) view;
  }

  /**
   * Clears the same twenty fields so the target stops referring to the views; nothing is looked up
   * here.
   */
  public void reset(com.teltenex.app.android.activities.RandomCallActivity target) {
    target.mToolbar = null;
    target.etWriteInviteCode = null;
    target.etSubmitInviteCode = null;
    target.DigitOneButton = null;
    target.DigitTwoButton = null;
    target.DigitThreeButton = null;
    target.DigitFourButton = null;
    target.DigitFiveButton = null;
    target.DigitSixButton = null;
    target.DigitSevenButton = null;
    target.DigitEightButton = null;
    target.DigitNineButton = null;
    target.DigitFlagButton = null;
    target.DigitZeroButton = null;
    target.DigitJingButton = null;
    target.dialpad = null;
    target.FreeCall = null;
    target.DialCall = null;
    target.dialCallLayout = null;
    target.mTextViewHomeTitle = null;
  }
}
