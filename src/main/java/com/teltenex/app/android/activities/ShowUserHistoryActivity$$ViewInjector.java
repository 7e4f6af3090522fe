/*
 * Binds ShowUserHistoryActivity's toolbar field to the view with id activity_movies_toolbar,
 * casting it to Toolbar. reset sets the field back to null.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class ShowUserHistoryActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.ShowUserHistoryActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.ShowUserHistoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public void reset(com.teltenex.app.android.activities.ShowUserHistoryActivity target) {
    target.mToolbar = null;
  }
}
