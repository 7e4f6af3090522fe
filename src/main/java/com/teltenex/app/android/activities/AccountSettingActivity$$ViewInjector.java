/*
 * Binds each view of the account-settings layout to the matching field of AccountSettingActivity,
 * and clears those fields again. inject looks each view up by resource id through the ButterKnife
 * finder and casts it to the field's declared type, while reset sets every field that inject fills
 * back to null. The two methods cover the same fields, so a view added to one needs a matching
 * line in the other.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class AccountSettingActivity$$ViewInjector implements ButterKnife.Injector<AccountSettingActivity> {
  /**
   * Each lookup passes a text naming the target field, so a view missing from the layout is
   * reported by field name rather than by a bare id. Plain View fields take the result without a
   * cast, while Toolbar, ImageView and TextView fields are cast and fail if the layout uses
   * another widget type.
   */
  public void inject(ButterKnife.Finder finder, final AccountSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'activityMoviesToolbar'");
    target.activityMoviesToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.account_setting_nickname, "field 'mViewNickNameItem'");
    target.mViewNickNameItem = view;
    view = finder.findRequiredView(source, R.id.account_setting_sex, "field 'mViewSexItem'");
    target.mViewSexItem = view;
    view = finder.findRequiredView(source, R.id.account_setting_city, "field 'mViewCityItem'");
    target.mViewCityItem = view;
    view = finder.findRequiredView(source, R.id.account_setting_province, "field 'mViewProvinceItem'");
    target.mViewProvinceItem = view;
    view = finder.findRequiredView(source, R.id.account_setting_signature, "field 'mViewSignatureItem'");
    target.mViewSignatureItem = view;
    view = finder.findRequiredView(source, R.id.iconAvatar, "field 'mViewIconAvatar'");
    target.mViewIconAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.account_nickname, "field 'mViewNickName'");
    target.mViewNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.account_sex, "field 'mViewSex'");
    target.mViewSex = (TextView) view;
    view = finder.findRequiredView(source, R.id.account_province, "field 'mViewProvince'");
    target.mViewProvince = (TextView) view;
    view = finder.findRequiredView(source, R.id.account_city, "field 'mViewCity'");
    target.mViewCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.account_signature, "field 'mViewSignature'");
    target.mViewSignature = (TextView) view;
    view = finder.findRequiredView(source, R.id.account_dno, "field 'mViewDouNo'");
    target.mViewDouNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.account_setting_avatar, "field 'mViewAvatar'");
    target.mViewAvatar = view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (TextView) view;
  }

  /**
   * Drops every reference set by inject, so the activity no longer holds its views once reset is
   * called.
   */
  public void reset(AccountSettingActivity target) {
    target.activityMoviesToolbar = null;
    target.mViewNickNameItem = null;
    target.mViewSexItem = null;
    target.mViewCityItem = null;
    target.mViewProvinceItem = null;
    target.mViewSignatureItem = null;
    target.mViewIconAvatar = null;
    target.mViewNickName = null;
    target.mViewSex = null;
    target.mViewProvince = null;
    target.mViewCity = null;
    target.mViewSignature = null;
    target.mViewDouNo = null;
    target.mViewAvatar = null;
    target.toobarHomeTitle = null;
  }
}
