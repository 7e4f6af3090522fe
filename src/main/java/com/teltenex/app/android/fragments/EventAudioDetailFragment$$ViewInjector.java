/*
 * Binds each view field of EventAudioDetailFragment to the view with the matching layout id, and
 * clears those fields again. ButterKnife.inject, called from the fragment's onCreateView with the
 * inflated root, reaches inject. inject looks up every id through the finder against that source,
 * casts the result to the field's declared type and assigns it. ButterKnife.reset, called from
 * onDestroyView, reaches reset, which sets all 25 fields back to null so the fragment no longer
 * holds views after they are torn down.
 */
package com.teltenex.app.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.custom_views.AutofitRecyclerView;

public class EventAudioDetailFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.EventAudioDetailFragment> {
  /**
   * Each lookup goes through findRequiredView, which fails instead of handing back null when the
   * id is missing from the layout. The quoted description names the field in that failure message.
   * A cast throws ClassCastException if the layout puts a view of another type under an id. The
   * three fields declared as plain View (mEmptyMsgTipTv, mReplyMsgTipTv and audioAnttView) take
   * the found view without a cast. Lookups do not depend on each other, so their order carries no
   * meaning.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.EventAudioDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = view;
    view = finder.findRequiredView(source, R.id.reply_msg_tip_tv, "field 'mReplyMsgTipTv'");
    target.mReplyMsgTipTv = view;
    // This and the cnt_event_view_comment lookup cast the finder result inline instead of going
    // through the local view variable. The effect is the same.
    target.mProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.iv_event_datetime, "field 'iv_event_datetime'");
    target.iv_event_datetime = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_event_view_times, "field 'iv_event_view_times'");
    target.iv_event_view_times = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_event_view_comment, "field 'iv_event_view_comment'");
    target.iv_event_view_comment = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_event_view_like, "field 'iv_event_view_like'");
    target.iv_event_view_like = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_event_title, "field 'ivEventTitle'");
    target.ivEventTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.chatting_voice_play_content, "field 'chattingVoicePlayContent'");
    target.chattingVoicePlayContent = (ImageView) view;
    view = finder.findRequiredView(source, R.id.audio_anttView, "field 'audioAnttView'");
    target.audioAnttView = view;
    target.cntEventViewComment = (LinearLayout) finder.findRequiredView(source, R.id.cnt_event_view_comment, "field 'cntEventViewComment'");
    view = finder.findRequiredView(source, R.id.cnt_event_view_like, "field 'cntEventViewLike'");
    target.cntEventViewLike = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tmlikes_lv, "field 'tmlikesLv'");
    target.tmlikesLv = (AutofitRecyclerView) view;
    view = finder.findRequiredView(source, R.id.tab_indicator_event, "field 'tabIndicatorEvent'");
    target.tabIndicatorEvent = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tab_indicator_like, "field 'tabIndicatorLike'");
    target.tabIndicatorLike = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_event_view_comment_add, "field 'ivEventViewCommentAdd'");
    target.ivEventViewCommentAdd = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_event_view_like_add, "field 'ivEventViewLikeAdd'");
    target.ivEventViewLikeAdd = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_event_view_gift, "field 'ivEventViewGift'");
    target.ivEventViewGift = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_event_view_gift_add, "field 'ivEventViewGiftAdd'");
    target.ivEventViewGiftAdd = (TextView) view;
    view = finder.findRequiredView(source, R.id.cnt_event_view_gift, "field 'cntEventViewGift'");
    target.cntEventViewGift = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tab_indicator_gift, "field 'tabIndicatorGift'");
    target.tabIndicatorGift = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tmgift_lv, "field 'tmgiftLv'");
    target.tmgiftLv = (AutofitRecyclerView) view;
    view = finder.findRequiredView(source, R.id.tmgift_lv_dy, "field 'tmgiftLvDy'");
    target.tmgiftLvDy = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tmgift_lv_dy_total, "field 'tmgiftLvDyTotal'");
    target.tmgiftLvDyTotal = (TextView) view;
  }

  /**
   * After this runs, every one of these fields is null. Fragment code that fires later, such as
   * the one-second runnable posted by the counter event, must check for null before touching a
   * view.
   */
  public void reset(com.teltenex.app.android.fragments.EventAudioDetailFragment target) {
    target.mRecycler = null;
    target.mEmptyMsgTipTv = null;
    target.mReplyMsgTipTv = null;
    target.mProgressBar = null;
    target.iv_event_datetime = null;
    target.iv_event_view_times = null;
    target.iv_event_view_comment = null;
    target.iv_event_view_like = null;
    target.ivEventTitle = null;
    target.chattingVoicePlayContent = null;
    target.audioAnttView = null;
    target.cntEventViewComment = null;
    target.cntEventViewLike = null;
    target.tmlikesLv = null;
    target.tabIndicatorEvent = null;
    target.tabIndicatorLike = null;
    target.ivEventViewCommentAdd = null;
    target.ivEventViewLikeAdd = null;
    target.ivEventViewGift = null;
    target.ivEventViewGiftAdd = null;
    target.cntEventViewGift = null;
    target.tabIndicatorGift = null;
    target.tmgiftLv = null;
    target.tmgiftLvDy = null;
    target.tmgiftLvDyTotal = null;
  }
}
