/*
 * Binds ShowUserProfileActivity's toolbar and title TextView to their views by resource id,
 * casting each view to its field's type. reset nulls both fields so the activity drops its view
 * references.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class ShowUserProfileActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.ShowUserProfileActivity> {
  /**
   * Each label names the field that the finder's error should cite if the view is missing.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.ShowUserProfileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (TextView) view;
  }

  public void reset(com.teltenex.app.android.activities.ShowUserProfileActivity target) {
    target.mToolbar = null;
    target.toobarHomeTitle = null;
  }
}
