/*
 * Binds the fourteen views of ChattingFragment's layout to its fields and clears them again.
 * inject looks up each id in the source and casts it to RecyclerView, SwipeRefreshLayout,
 * EditText, Button, TextView or ImageView where the field has that type, storing a plain View
 * otherwise. reset sets the same fields back to null.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class ChattingFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.ChattingFragment> {
  /**
   * Lookups run in a fixed order and stop at the first missing id, since findRequiredView throws.
   * The quoted string only names the field in that error. A view of another type than the cast
   * fails with a ClassCastException.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.ChattingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chatting_history_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.chatting_pull_down_view, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.chatting_content_et, "field 'chatting_content_et'");
    target.chatting_content_et = (EditText) view;
    view = finder.findRequiredView(source, R.id.chatting_send_btn, "field 'chatting_send_btn'");
    target.chatting_send_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.chatting_wordcount_tv, "field 'chatting_wordcount_tv'");
    target.chatting_wordcount_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_ticket_type, "field 'text_ticket_type'");
    // This field and the next five take the found view without a cast, so any view type with these
    // ids is accepted.
    target.text_ticket_type = view;
    view = finder.findRequiredView(source, R.id.cnt_reply, "field 'cnt_reply'");
    target.cnt_reply = view;
    view = finder.findRequiredView(source, R.id.cnt_reply_text, "field 'cnt_reply_text'");
    target.cnt_reply_text = view;
    view = finder.findRequiredView(source, R.id.cnt_reply_audio, "field 'cnt_reply_audio'");
    target.cnt_reply_audio = view;
    view = finder.findRequiredView(source, R.id.cnt_reply_photo, "field 'cnt_reply_photo'");
    target.cnt_reply_photo = view;
    view = finder.findRequiredView(source, R.id.cnt_ticket_type, "field 'cnt_ticket_type'");
    target.cnt_ticket_type = view;
    view = finder.findRequiredView(source, R.id.text_ticket_type_desc, "field 'text_ticket_type_desc'");
    target.text_ticket_type_desc = (TextView) view;
    view = finder.findRequiredView(source, R.id.chating_pickup_image, "field 'chating_pickup_image'");
    target.chating_pickup_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.chating_take_image, "field 'chating_take_image'");
    target.chating_take_image = (ImageView) view;
  }

  /**
   * Must clear every field that inject sets. A field added there and left out here keeps its
   * reference to the old view after reset.
   */
  public void reset(com.teltenex.app.android.fragments.ChattingFragment target) {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.chatting_content_et = null;
    target.chatting_send_btn = null;
    target.chatting_wordcount_tv = null;
    target.text_ticket_type = null;
    target.cnt_reply = null;
    target.cnt_reply_text = null;
    target.cnt_reply_audio = null;
    target.cnt_reply_photo = null;
    target.cnt_ticket_type = null;
    target.text_ticket_type_desc = null;
    target.chating_pickup_image = null;
    target.chating_take_image = null;
  }
}
