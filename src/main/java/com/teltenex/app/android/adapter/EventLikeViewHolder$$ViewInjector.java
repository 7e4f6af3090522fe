/*
 * Binds the five row views of EventLikeViewHolder by id and sets them back to null in reset. Each
 * lookup uses findRequiredView, so a layout without one of these ids makes inject throw instead of
 * leaving a null field, unlike the optional lookups used for the conversation row.
 */
package com.teltenex.app.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class EventLikeViewHolder$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.adapter.EventLikeViewHolder> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.adapter.EventLikeViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chatting_item_seq_tv, "field 'chattingItemSeqTv'");
    target.chattingItemSeqTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.chatting_avatar_iv, "field 'chattingAvatarIv'");
    // The view at chatting_avatar_iv must be a CircularImageView, or this cast throws
    // ClassCastException.
    target.chattingAvatarIv = (com.github.siyamed.shapeimageview.CircularImageView) view;
    view = finder.findRequiredView(source, R.id.chatting_user_tv, "field 'chattingUserTv'");
    target.chattingUserTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.chatting_content_itv, "field 'chattingContentItv'");
    target.chattingContentItv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.chatting_item_rank_tv, "field 'chattingItemRankTv'");
    target.chattingItemRankTv = (android.widget.ImageView) view;
  }

  /**
   * Clears all five fields in the order they were bound.
   */
  public void reset(com.teltenex.app.android.adapter.EventLikeViewHolder target) {
    target.chattingItemSeqTv = null;
    target.chattingAvatarIv = null;
    target.chattingUserTv = null;
    target.chattingContentItv = null;
    target.chattingItemRankTv = null;
  }
}
