/*
 * Binds MySendConversationFragment's four view fields. inject looks up each id in source through
 * the finder, casts the view and assigns it to its field; each lookup is required and is given the
 * field name for its error message. reset sets the same fields back to null.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class MySendConversationFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.MySendConversationFragment> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.MySendConversationFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'activityMoviesProgress'");
    target.activityMoviesProgress = (ProgressBar) view;
  }

  /**
   * Reached through ButterKnife.reset in the fragment's onDestroyView, so the fragment keeps no
   * references to destroyed views.
   */
  public void reset(com.teltenex.app.android.fragments.MySendConversationFragment target) {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyMsgTipTv = null;
    target.activityMoviesProgress = null;
  }
}
