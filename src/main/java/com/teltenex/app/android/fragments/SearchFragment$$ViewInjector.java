/*
 * Binds SearchFragment's five injected view fields to views found by id in the inflated layout,
 * and clears them again on reset.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class SearchFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.SearchFragment> {
  /**
   * findRequiredView fails when an id is missing, using the field description as its message. Each
   * view is then cast to its field's type.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.SearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.title_top, "field 'titleTop'");
    target.titleTop = (TextView) view;
  }

  /**
   * Reached through ButterKnife.reset in onDestroyView, so the fragment drops its view references
   * once the view is destroyed.
   */
  public void reset(com.teltenex.app.android.fragments.SearchFragment target) {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyMsgTipTv = null;
    target.mProgressBar = null;
    target.titleTop = null;
  }
}
