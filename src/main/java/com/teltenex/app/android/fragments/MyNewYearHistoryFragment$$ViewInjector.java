/*
 * Binds the history fragment's RecyclerView, SwipeRefreshLayout and empty-list tip view from the
 * fragment's inflated view, and clears them on reset.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class MyNewYearHistoryFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.MyNewYearHistoryFragment> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.MyNewYearHistoryFragment target, Object source) {
    View view;
    // findRequiredView throws if an id is absent from the view; the quoted field name is used only
    // in that message.
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    // The tip is stored as a plain View, so no cast is needed for it.
    target.mEmptyMsgTipTv = view;
  }

  /**
   * Reset nulls the same three fields that inject set.
   */
  public void reset(com.teltenex.app.android.fragments.MyNewYearHistoryFragment target) {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyMsgTipTv = null;
  }
}
