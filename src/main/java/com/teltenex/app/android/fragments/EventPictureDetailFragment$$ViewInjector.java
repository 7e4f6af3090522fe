/*
 * Binds the views of the picture detail layout to the fields of EventPictureDetailFragment and
 * later unbinds them. inject looks up each view by its id in the given source, casts it to the
 * field's declared type and stores it. reset sets the same fields back to null. The fragment
 * reaches inject through ButterKnife.inject in onCreateView and reset through ButterKnife.reset in
 * onDestroyView, so its view fields are non-null only between those two calls.
 */
package com.teltenex.app.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

/**
 * ButterKnife locates this class by adding $$ViewInjector to the target's class name, so its name
 * and package must stay in step with the fragment.
 */
public class EventPictureDetailFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.EventPictureDetailFragment> {
  /**
   * source is the inflated root view handed over by the fragment. Every lookup is required, so a
   * layout missing any of these ids makes injection fail with the quoted field description rather
   * than leave a null field behind.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.EventPictureDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    // The cast throws ClassCastException if the layout declares a different view type for this id.
    // mEmptyMsgTipTv and mReplyMsgTipTv below are declared as plain View, so they need no cast.
    target.mRecycler = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = view;
    view = finder.findRequiredView(source, R.id.reply_msg_tip_tv, "field 'mReplyMsgTipTv'");
    target.mReplyMsgTipTv = view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.chatting_avatar_iv, "field 'chatting_avatar_iv'");
    target.chatting_avatar_iv = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.iv_event_datetime, "field 'iv_event_datetime'");
    target.iv_event_datetime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_event_title, "field 'iv_event_title'");
    target.iv_event_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_event_view_times, "field 'iv_event_view_times'");
    target.iv_event_view_times = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_event_view_comment, "field 'iv_event_view_comment'");
    target.iv_event_view_comment = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_event_view_like, "field 'iv_event_view_like'");
    target.iv_event_view_like = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.chatting_voice_play_content, "field 'chattingVoicePlayContent'");
    target.chattingVoicePlayContent = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack'");
    target.imageBack = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.detail_option, "field 'detailOption'");
    target.detailOption = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.cnt_event_view_comment, "field 'cntEventViewComment'");
    target.cntEventViewComment = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cnt_event_view_like, "field 'cntEventViewLike'");
    target.cntEventViewLike = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tmlikes_lv, "field 'tmlikesLv'");
    target.tmlikesLv = (com.teltenex.app.android.views.custom_views.AutofitRecyclerView) view;
    view = finder.findRequiredView(source, R.id.tab_indicator_event, "field 'tabIndicatorEvent'");
    target.tabIndicatorEvent = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tab_indicator_like, "field 'tabIndicatorLike'");
    target.tabIndicatorLike = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_event_view_comment_add, "field 'ivEventViewCommentAdd'");
    target.ivEventViewCommentAdd = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_event_view_like_add, "field 'ivEventViewLikeAdd'");
    target.ivEventViewLikeAdd = (android.widget.TextView) view;
  }
  /**
   * Nulls exactly the fields that inject sets. Code that can run after the view is destroyed, such
   * as the fragment's delayed counter task, must therefore check these fields for null before
   * using them.
   */
  public void reset(com.teltenex.app.android.fragments.EventPictureDetailFragment target) {
    target.mRecycler = null;
    target.mEmptyMsgTipTv = null;
    target.mReplyMsgTipTv = null;
    target.mProgressBar = null;
    target.chatting_avatar_iv = null;
    target.iv_event_datetime = null;
    target.iv_event_title = null;
    target.iv_event_view_times = null;
    target.iv_event_view_comment = null;
    target.iv_event_view_like = null;
    target.chattingVoicePlayContent = null;
    target.imageBack = null;
    target.detailOption = null;
    target.cntEventViewComment = null;
    target.cntEventViewLike = null;
    target.tmlikesLv = null;
    target.tabIndicatorEvent = null;
    target.tabIndicatorLike = null;
    target.ivEventViewCommentAdd = null;
    target.ivEventViewLikeAdd = null;
  }
}
