/*
 * Binds the three views of ChannelFragment's layout to its fields and clears them again. inject
 * looks up each id in the given source and casts it to the field's type, and reset sets the same
 * three fields back to null.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class ChannelFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.ChannelFragment> {
  /**
   * findRequiredView throws when an id is missing, naming the quoted field, so a layout without
   * any of these ids fails here instead of leaving a null field.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.ChannelFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = view;
  }

  public void reset(com.teltenex.app.android.fragments.ChannelFragment target) {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyMsgTipTv = null;
  }
}
