/*
 * Binds the three views HomeFragment uses to its fields by looking each one up by id in the source
 * through the ButterKnife finder, and clears them in reset. Each findRequiredView call gets a
 * description that names the field, so a missing id fails with a message saying which field it
 * was.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class HomeFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.HomeFragment> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
  }

  /**
   * Nulls all three view references; HomeFragment's hideLoading and showLoading check mProgressBar
   * for null, so they cope with a bar cleared here.
   */
  public void reset(com.teltenex.app.android.fragments.HomeFragment target) {
    target.mProgressBar = null;
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
  }
}
