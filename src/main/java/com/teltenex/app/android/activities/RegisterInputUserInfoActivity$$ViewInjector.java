/*
 * Binds the seven views of the user-info screen to the activity's fields by id and clears them
 * again. ButterKnife calls inject once the layout is set and calls reset when the views are
 * released.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class RegisterInputUserInfoActivity$$ViewInjector implements ButterKnife.Injector<RegisterInputUserInfoActivity> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids fails during
   * injection instead of leaving a null field. The quoted field name is the text used in that
   * failure. Each cast must match the widget type the layout declares for that id.
   */
  public void inject(ButterKnife.Finder finder, final RegisterInputUserInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'activityMoviesToolbar'");
    target.activityMoviesToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.et_write_nick, "field 'mTextViewNickName'");
    target.mTextViewNickName = (EditText) view;
    view = finder.findRequiredView(source, R.id.sex, "field 'mTextViewSex'");
    target.mTextViewSex = (TextView) view;
    view = finder.findRequiredView(source, R.id.city, "field 'mTextViewCity'");
    target.mTextViewCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.account_province, "field 'mViewProvince'");
    target.mViewProvince = (TextView) view;
    view = finder.findRequiredView(source, R.id.iconAvatar, "field 'circularImageView'");
    target.circularImageView = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.register_done_button, "field 'mRegisterDoneButton'");
    target.mRegisterDoneButton = (TextView) view;
  }

  /**
   * Nulls every field that inject assigns, so the activity no longer holds the views. When a
   * binding is added to inject, it must also be added here.
   */
  public void reset(RegisterInputUserInfoActivity target) {
    target.activityMoviesToolbar = null;
    target.mTextViewNickName = null;
    target.mTextViewSex = null;
    target.mTextViewCity = null;
    target.mViewProvince = null;
    target.circularImageView = null;
    target.mRegisterDoneButton = null;
  }
}
