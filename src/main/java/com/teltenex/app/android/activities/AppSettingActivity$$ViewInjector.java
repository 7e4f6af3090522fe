/*
 * Binds the settings screen's views to the activity's fields and clears them again. inject looks
 * up each view ID in source through the finder, casts it wherever the field type is narrower than
 * View, and assigns it to target. reset nulls the same fourteen fields that inject sets. Every
 * lookup uses findRequiredView, so a layout missing any of these IDs makes inject fail instead of
 * leaving a field null.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class AppSettingActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.AppSettingActivity> {
  /**
   * The quoted text passed with each ID names the field being bound, so a failed lookup can be
   * reported against that field.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.AppSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'activityMoviesToolbar'");
    // The cast happens here, so a view whose class doesn't match its field type, for example an
    // app_cache_size view that is not a TextView, throws ClassCastException during inject.
    target.activityMoviesToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.app_setting_clear_cache, "field 'mViewCleanCache'");
    target.mViewCleanCache = view;
    view = finder.findRequiredView(source, R.id.app_setting_feedback, "field 'mViewFeedback'");
    target.mViewFeedback = view;
    view = finder.findRequiredView(source, R.id.app_setting_vip_rule, "field 'mViewVipRule'");
    target.mViewVipRule = view;
    view = finder.findRequiredView(source, R.id.app_setting_refund_rule, "field 'mViewRefundRule'");
    target.mViewRefundRule = view;
    view = finder.findRequiredView(source, R.id.app_setting_exit, "field 'mViewExit'");
    target.mViewExit = view;
    view = finder.findRequiredView(source, R.id.app_setting_blacklist, "field 'mViewBlackList'");
    target.mViewBlackList = view;
    view = finder.findRequiredView(source, R.id.app_cache_size, "field 'mViewAppCacheSize'");
    target.mViewAppCacheSize = (TextView) view;
    view = finder.findRequiredView(source, R.id.app_version, "field 'mAppVersion'");
    target.mAppVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.app_setting_refund_sperate, "field 'mViewRefundSperate'");
    target.mViewRefundSperate = view;
    view = finder.findRequiredView(source, R.id.app_setting_upgrade, "field 'mViewAppUpgrade'");
    target.mViewAppUpgrade = view;
    view = finder.findRequiredView(source, R.id.title_logout, "field 'mTextViewTitleLogout'");
    target.mTextViewTitleLogout = (TextView) view;
    view = finder.findRequiredView(source, R.id.app_setting_bank_account, "field 'appSettingBankAccount'");
    target.appSettingBankAccount = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (TextView) view;
  }

  /**
   * After this runs, the activity's bound fields are all null, so code that still touches them
   * must not run after reset.
   */
  public void reset(com.teltenex.app.android.activities.AppSettingActivity target) {
    target.activityMoviesToolbar = null;
    target.mViewCleanCache = null;
    target.mViewFeedback = null;
    target.mViewVipRule = null;
    target.mViewRefundRule = null;
    target.mViewExit = null;
    target.mViewBlackList = null;
    target.mViewAppCacheSize = null;
    target.mAppVersion = null;
    target.mViewRefundSperate = null;
    target.mViewAppUpgrade = null;
    target.mTextViewTitleLogout = null;
    target.appSettingBankAccount = null;
    target.toobarHomeTitle = null;
  }
}
