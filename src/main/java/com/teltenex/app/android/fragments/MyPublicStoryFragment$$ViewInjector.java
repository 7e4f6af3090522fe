/*
 * Binds the three views of MyPublicStoryFragment from a source by resource id and releases them
 * again: inject looks each view up through the ButterKnife Finder, which requires it to be
 * present, and casts it into the matching field, while reset nulls the same three fields.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class MyPublicStoryFragment$$ViewInjector implements ButterKnife.Injector<MyPublicStoryFragment> {
  public void inject(ButterKnife.Finder finder, final MyPublicStoryFragment target, Object source) {
    View view;
    // The quoted text names the field, so a failed lookup can say which binding was missing.
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
  }

  public void reset(MyPublicStoryFragment target) {
    target.mProgressBar = null;
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
  }
}
