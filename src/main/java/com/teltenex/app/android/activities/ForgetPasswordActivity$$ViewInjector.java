/*
 * Binds three views of ForgetPasswordActivity on inject: the non-scrolling pager, the toolbar and
 * the toolbar title text. reset nulls all three.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.custom_views.NoScrollViewPager;

public class ForgetPasswordActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.ForgetPasswordActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.ForgetPasswordActivity target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout missing any of these ids fails here with the
    // field name in the message instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (NoScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (TextView) view;
  }

  /**
   * reset nulls the same three fields that inject fills.
   */
  public void reset(com.teltenex.app.android.activities.ForgetPasswordActivity target) {
    target.mViewPager = null;
    target.mToolbar = null;
    target.toobarHomeTitle = null;
  }
}
