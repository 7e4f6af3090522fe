/*
 * Binds the remind fragment's list, swipe layout and two empty-message views to the views with
 * matching ids, and clears those same fields again in reset. inject must run before the fragment
 * touches any of these fields.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class RemindFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.RemindFragment> {
  /**
   * Each lookup is required and carries its target field's name, so a layout missing any of the
   * four ids fails here instead of leaving a field null. Only the list and the swipe layout are
   * cast to their widget types.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.RemindFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip, "field 'emptyMsgTip'");
    target.emptyMsgTip = view;
  }

  /**
   * Nulls exactly the four fields that inject set, so the fragment keeps no views once they are
   * released.
   */
  public void reset(com.teltenex.app.android.fragments.RemindFragment target) {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyMsgTipTv = null;
    target.emptyMsgTip = null;
  }
}
