/*
 * Copies the views of an inflated layout into the fields of an EventStoryDetailFragment, and
 * clears them again. inject looks up each of thirteen ids through the ButterKnife finder and casts
 * the result to its field's type. reset sets the same fields back to null, so the fragment keeps
 * no view references after its views are gone.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Bound to its fragment type only. It holds no state of its own, so one instance can serve any
 * number of targets.
 */
public class EventStoryDetailFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.EventStoryDetailFragment> {
  /**
   * Every lookup is required: the finder fails when the id is not under source, and the quoted
   * field name goes into that failure message. A view of the wrong class fails at the cast
   * instead.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.EventStoryDetailFragment target, Object source) {
    View view;
    
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    // mEmptyMsgTipTv and mReplyMsgTipTv are declared as plain View, so these two take the found
    // view without a cast.
    target.mEmptyMsgTipTv = view;
    
    view = finder.findRequiredView(source, R.id.reply_msg_tip_tv, "field 'mReplyMsgTipTv'");
    target.mReplyMsgTipTv = view;
    
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    
    view = finder.findRequiredView(source, R.id.chatting_avatar_iv, "field 'chatting_avatar_iv'");
    target.chatting_avatar_iv = (SimpleDraweeView) view;
    
    view = finder.findRequiredView(source, R.id.iv_event_img_like, "field 'iv_event_img_like'");
    target.iv_event_img_like = (ImageView) view;
    
    view = finder.findRequiredView(source, R.id.iv_event_img_comment, "field 'iv_event_img_comment'");
    target.iv_event_img_comment = (ImageView) view;
    
    view = finder.findRequiredView(source, R.id.iv_event_datetime, "field 'iv_event_datetime'");
    target.iv_event_datetime = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.iv_event_title, "field 'iv_event_title'");
    target.iv_event_title = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.iv_event_view_times, "field 'iv_event_view_times'");
    target.iv_event_view_times = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.iv_event_view_like, "field 'iv_event_view_like'");
    target.iv_event_view_like = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.iv_event_view_comment, "field 'iv_event_view_comment'");
    target.iv_event_view_comment = (TextView) view;
  }

  /**
   * Must clear exactly the fields that inject fills. A field added to one method and not the other
   * would keep a stale view after reset.
   */
  public void reset(com.teltenex.app.android.fragments.EventStoryDetailFragment target) {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyMsgTipTv = null;
    target.mReplyMsgTipTv = null;
    target.mProgressBar = null;
    target.chatting_avatar_iv = null;
    target.iv_event_img_like = null;
    target.iv_event_img_comment = null;
    target.iv_event_datetime = null;
    target.iv_event_title = null;
    target.iv_event_view_times = null;
    target.iv_event_view_like = null;
    target.iv_event_view_comment = null;
  }
}
