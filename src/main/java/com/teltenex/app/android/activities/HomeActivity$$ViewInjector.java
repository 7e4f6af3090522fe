/*
 * Binds the home screen's view fields through ButterKnife's Injector contract. inject looks up
 * five views by resource id in the given source and casts each into the matching field of the
 * activity. reset clears those same five fields to null. The quoted description passed with each
 * lookup names the field in the error raised when a required view is missing.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.custom_views.NoScrollViewPager;

public class HomeActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.HomeActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.HomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (NoScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.main_tab_remind, "field 'mToolsRemind'");
    target.mToolsRemind = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_tab_find, "field 'mToolsNew'");
    target.mToolsNew = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_tab_mine, "field 'mToolsMine'");
    target.mToolsMine = (ImageView) view;
  }

  /**
   * Drops every view reference set by inject, so the fields must be injected again before any
   * later use.
   */
  public void reset(com.teltenex.app.android.activities.HomeActivity target) {
    target.mViewPager = null;
    target.mToolbar = null;
    target.mToolsRemind = null;
    target.mToolsNew = null;
    target.mToolsMine = null;
  }
}
