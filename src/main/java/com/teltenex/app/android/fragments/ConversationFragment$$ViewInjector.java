/*
 * Generated Butter Knife injector that binds the fragment's list, swipe-refresh layout and empty
 * tip view from a layout by id. findRequiredView fails with the quoted field name when an id is
 * absent, so all three fields are non-null after inject.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

// Generated code from Butter Knife. Do not modify!
public class ConversationFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.ConversationFragment> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.ConversationFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = view;
  }

  /**
   * Sets all three bound fields back to null, so the fragment holds no view references until
   * inject runs again.
   */
  public void reset(com.teltenex.app.android.fragments.ConversationFragment target) {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyMsgTipTv = null;
  }
}
