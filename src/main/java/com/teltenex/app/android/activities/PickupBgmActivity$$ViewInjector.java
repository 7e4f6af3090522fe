/*
 * Binds PickupBgmActivity's toolbar, progress bar and list from the layout through the finder,
 * casting each to its field type; reset nulls those three fields. The recycler_popular_movies id
 * is cast to ListView, so the layout must hold a ListView under that id.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class PickupBgmActivity$$ViewInjector implements ButterKnife.Injector<PickupBgmActivity> {
  public void inject(ButterKnife.Finder finder, final PickupBgmActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'mRecycler'");
    target.mRecycler = (ListView) view;
  }

  public void reset(PickupBgmActivity target) {
    target.mToolbar = null;
    target.mProgressBar = null;
    target.mRecycler = null;
  }
}
