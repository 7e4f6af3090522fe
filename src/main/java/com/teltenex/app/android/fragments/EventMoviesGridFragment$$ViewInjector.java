/*
 * Binds the fragment's progress bar, recycler and swipe layout from an inflated layout, and clears
 * them again. inject finds each view by id through the finder and casts it to the field's type;
 * reset nulls the same three fields, so views must not be used after it runs.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class EventMoviesGridFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.EventMoviesGridFragment> {
  /**
   * The cast of each view must match the field's declared type, or this throws ClassCastException.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.EventMoviesGridFragment target, Object source) {
    View view;
    // Being a required lookup, a layout without this id makes injection fail instead of leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
  }

  public void reset(com.teltenex.app.android.fragments.EventMoviesGridFragment target) {
    target.mProgressBar = null;
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
  }
}
