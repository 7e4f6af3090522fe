/*
 * Binds the thirteen views of a notification row to the matching fields of NotificationViewHolder,
 * and clears those fields again. inject looks up each view by resource id through the ButterKnife
 * finder and casts it to the field's type. reset sets the same fields back to null.
 * NotificationViewHolder starts the binding from its constructor by calling ButterKnife.inject
 * before it touches any field.
 */
package com.teltenex.app.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.siyamed.shapeimageview.CircularImageView;

public class NotificationViewHolder$$ViewInjector implements ButterKnife.Injector<NotificationViewHolder> {
    /**
     * source is the object the finder searches, here the row's item view. Each lookup is required,
     * so a layout without one of these ids fails at that lookup. The quoted text names the field
     * in that error. The casts are unchecked, so an id that points to a different widget type
     * throws ClassCastException here.
     */
    public void inject(ButterKnife.Finder finder, final NotificationViewHolder target, Object source) {
      View view = finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv'");
      target.mAvatarIv = (CircularImageView) view;
      view = finder.findRequiredView(source, R.id.system_msg_tv, "field 'mSystemMsgTv'");
      target.mSystemMsgTv = (TextView) view;
      view = finder.findRequiredView(source, R.id.nickname_tv, "field 'mNicknameTv'");
      target.mNicknameTv = (TextView) view;
      view = finder.findRequiredView(source, R.id.msg_type_text, "field 'mMsgTypeText'");
      target.mMsgTypeText = (TextView) view;
      view = finder.findRequiredView(source, R.id.last_msg_tv, "field 'mLastMsgTv'");
      target.mLastMsgTv = (TextView) view;
      view = finder.findRequiredView(source, R.id.update_time_tv, "field 'mUpdateTimeTv'");
      target.mUpdateTimeTv = (TextView) view;
      view = finder.findRequiredView(source, R.id.content_wrap, "field 'mContentWrap'");
      target.mContentWrap = (LinearLayout) view;
      view = finder.findRequiredView(source, R.id.txt_content_tv, "field 'mTxtContentTv'");
      target.mTxtContentTv = (TextView) view;
      view = finder.findRequiredView(source, R.id.image_iv, "field 'mImageIv'");
      target.mImageIv = (SimpleDraweeView) view;
      view = finder.findRequiredView(source, R.id.video_mask, "field 'mVideoMask'");
      target.mVideoMask = (ImageView) view;
      view = finder.findRequiredView(source, R.id.fanslist_check_iv, "field 'mFanslistCheckIv'");
      target.mFanslistCheckIv = (ImageView) view;
      view = finder.findRequiredView(source, R.id.cover_wrap, "field 'mCoverWrap'");
      target.mCoverWrap = (RelativeLayout) view;
      view = finder.findRequiredView(source, R.id.item_arrow, "field 'mItemArrow'");
      target.mItemArrow = (ImageView) view;
    }

    /**
     * Drops every view reference bound by inject, so the holder no longer keeps those views.
     * Listeners set on the views are left in place.
     */
    public void reset(NotificationViewHolder target) {
      target.mAvatarIv = null;
      target.mSystemMsgTv = null;
      target.mNicknameTv = null;
      target.mMsgTypeText = null;
      target.mLastMsgTv = null;
      target.mUpdateTimeTv = null;
      target.mContentWrap = null;
      target.mTxtContentTv = null;
      target.mImageIv = null;
      target.mVideoMask = null;
      target.mFanslistCheckIv = null;
      target.mCoverWrap = null;
      target.mItemArrow = null;
    }
}
