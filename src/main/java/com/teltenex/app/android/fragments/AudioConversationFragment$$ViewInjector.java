/*
 * Finds the fragment's three @InjectView views by id in the given source and assigns them to its
 * fields, and reset nulls those fields again. findRequiredView makes a missing id fail, naming the
 * field in its message.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class AudioConversationFragment$$ViewInjector implements ButterKnife.Injector<AudioConversationFragment> {
  public void inject(ButterKnife.Finder finder, AudioConversationFragment target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    // No cast is needed here because the field is typed View.
    target.mEmptyMsgTipTv = view;
  }

  public void reset(AudioConversationFragment target)
  {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyMsgTipTv = null;
  }
}
