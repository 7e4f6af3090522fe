/*
 * Fills the four optional view fields of ConversationViewHolder by looking up ids in the row and
 * sets them back to null in reset. Each lookup uses findOptionalView, so a layout without one of
 * these ids leaves that field null instead of failing; the quoted text names the field for error
 * messages.
 */
package com.teltenex.app.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class ConversationViewHolder$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.adapter.ConversationViewHolder> {
  /**
   * source is the row view that ConversationViewHolder passes to ButterKnife.inject.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.adapter.ConversationViewHolder target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.video_cover_iv, "field 'mVideoCoverIv'");
    target.mVideoCoverIv = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findOptionalView(source, R.id.icon_type_iv, "field 'mIconTypeIv'");
    target.mIconTypeIv = (android.widget.ImageView) view;
    view = finder.findOptionalView(source, R.id.txt_tips_tv, "field 'mTxtTipsTv'");
    target.mTxtTipsTv = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.upload_progress_tv, "field 'mUploadProgressTv'");
    target.mUploadProgressTv = (android.widget.ProgressBar) view;
  }

  public void reset(com.teltenex.app.android.adapter.ConversationViewHolder target) {
    target.mVideoCoverIv = null;
    target.mIconTypeIv = null;
    target.mTxtTipsTv = null;
    target.mUploadProgressTv = null;
  }
}
