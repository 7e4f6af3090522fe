/*
 * Fills the six @InjectView fields of ChannelItemAdapter.ViewHolder from a source view by resource
 * id, and clears them again in reset. Each lookup is required, so a layout lacking one of these
 * ids fails here with the quoted field name instead of leaving a null field.
 */
package com.teltenex.app.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class ChannelItemAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.adapter.ChannelItemAdapter.ViewHolder> {
  /**
   * The ids and casts mirror the annotations on the holder; a layout with a different widget type
   * at one of these ids throws ClassCastException at the matching cast.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.adapter.ChannelItemAdapter.ViewHolder target, Object source) {
    View view;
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
   * Clears the same six fields that inject sets, so the holder stops referencing the row's views.
   */
  public void reset(com.teltenex.app.android.adapter.ChannelItemAdapter.ViewHolder target) {
    target.avatarIv = null;
    target.contentTv = null;
    target.channelNameTv = null;
    target.msgTypeIconIv = null;
    target.unreadRemindTv = null;
    target.timeTv = null;
  }
}
