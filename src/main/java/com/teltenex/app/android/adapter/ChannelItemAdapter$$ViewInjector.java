/*
 * Looks up six required child views by resource id in a source and stores them in the same-named
 * fields of a ChannelItemAdapter; reset sets those fields back to null. findRequiredView fails
 * with the quoted field name when an id is absent from the source, and each cast assumes the view
 * at that id has the listed widget type.
 */
package com.teltenex.app.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class ChannelItemAdapter$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.adapter.ChannelItemAdapter> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.adapter.ChannelItemAdapter target, Object source) {
    View view;
    // The quoted string names the target field, so a missing-view error points at the field rather
    // than only at the id.
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv'");
    target.avatarIv = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.channelName_tv, "field 'channelNameTv'");
    target.channelNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.msgTypeIcon_iv, "field 'msgTypeIconIv'");
    target.msgTypeIconIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.unreadRemind_tv, "field 'unreadRemindTv'");
    target.unreadRemindTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = (TextView) view;
  }

  /**
   * Must null exactly the fields that inject sets; adding a field to one method needs the same
   * change in the other.
   */
  public void reset(com.teltenex.app.android.adapter.ChannelItemAdapter target) {
    target.avatarIv = null;
    target.contentTv = null;
    target.channelNameTv = null;
    target.msgTypeIconIv = null;
    target.unreadRemindTv = null;
    target.timeTv = null;
  }
}
