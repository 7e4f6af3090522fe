/*
 * A ButterKnife injector that binds LikeFragment's five annotated fields to views found by id in
 * source, and clears them again in reset. findRequiredView is given each field's name for its
 * error text when an id is missing. mEmptyMsgTipTv takes the found View without a cast, which
 * matches its declared View type.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class LikeFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.LikeFragment> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.LikeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.title_top, "field 'title_top'");
    target.title_top = (TextView) view;
  }

  /**
   * Nulls every bound field so the fragment keeps no view references once its views are gone.
   */
  public void reset(com.teltenex.app.android.fragments.LikeFragment target) {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyMsgTipTv = null;
    target.mProgressBar = null;
    target.title_top = null;
  }
}
