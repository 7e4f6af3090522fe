/*
 * Binds the toolbar and the scene pager of StoryEditActivity's layout to its injected fields by
 * id, failing with the field name if either view is missing. The activity calls this through
 * ButterKnife.inject after setContentView, and reset sets both fields back to null.
 */
package com.teltenex.app.android.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class StoryEditActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.StoryEditActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.StoryEditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public void reset(com.teltenex.app.android.activities.StoryEditActivity target) {
    target.mToolbar = null;
    target.mViewPager = null;
  }
}
