/*
 * Binds the four views of FindFragment's layout to its fields. inject looks each one up by id
 * through the finder and casts it to the field's type. The string passed with each lookup names
 * the field, for the finder's error when a required view is absent.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class FindFragment$$ViewInjector implements ButterKnife.Injector<FindFragment> {
  public void inject(ButterKnife.Finder finder, final FindFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  /**
   * Nulls the same four fields so the fragment keeps no view references; inject must run again
   * before they are used.
   */
  public void reset(FindFragment target) {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyMsgTipTv = null;
    target.mProgressBar = null;
  }
}
