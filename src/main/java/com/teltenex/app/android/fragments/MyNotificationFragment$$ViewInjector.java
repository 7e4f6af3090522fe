/*
 * Binds three views from an inflated layout onto a MyNotificationFragment's fields, and later
 * clears them again. inject asks the finder for each id as a required view and casts it to its
 * field's type, and reset nulls the same three fields.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class MyNotificationFragment$$ViewInjector implements ButterKnife.Injector<MyNotificationFragment> {
  public void inject(ButterKnife.Finder finder, final MyNotificationFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    // The empty-state tip is kept as a plain View, so no cast is made for it.
    target.mEmptyMsgTipTv = view;
  }

  public void reset(MyNotificationFragment target) {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyMsgTipTv = null;
  }
}
