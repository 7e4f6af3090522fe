/*
 * Binds the toolbar of ShowUserTimeLineActivity by looking up its id in the given source and
 * casting it, and nulls the field again in reset.
 */
package com.teltenex.app.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class ShowUserTimeLineActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.ShowUserTimeLineActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.ShowUserTimeLineActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (android.support.v7.widget.Toolbar) view;
  }

  /**
   * Drops the activity's only injected reference.
   */
  public void reset(com.teltenex.app.android.activities.ShowUserTimeLineActivity target) {
    target.mToolbar = null;
  }
}
