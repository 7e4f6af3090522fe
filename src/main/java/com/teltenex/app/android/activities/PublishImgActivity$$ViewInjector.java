/*
 * Binds the publish-image screen's views to PublishImgActivity's fields after ButterKnife.inject
 * is called, and clears them again through reset. Each lookup is required: a missing view stops
 * injection with an error naming the field.
 */
package com.teltenex.app.android.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PublishImgActivity$$ViewInjector implements ButterKnife.Injector<PublishImgActivity> {
  /**
   * Runs once per inject call. Each id is looked up in source and cast to the field's declared
   * type, so a layout view of another type fails with a cast error at this point.
   */
  public void inject(ButterKnife.Finder finder, final PublishImgActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'mToobarHomeTitle'");
    target.mToobarHomeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'mBtnPublish'");
    target.mBtnPublish = (TextView) view;
    view = finder.findRequiredView(source, R.id.write_text, "field 'mWriteText'");
    target.mWriteText = (EditText) view;
    view = finder.findRequiredView(source, R.id.write_text_length, "field 'mWriteTextLength'");
    target.mWriteTextLength = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgCover_iv, "field 'mImgCoverIv'");
    target.mImgCoverIv = (SimpleDraweeView) view;
  }

  /**
   * Nulls every bound field, so the views can no longer be reached through the target.
   */
  public void reset(PublishImgActivity target) {
    target.mBtnBack = null;
    target.mToobarHomeTitle = null;
    target.mBtnPublish = null;
    target.mWriteText = null;
    target.mWriteTextLength = null;
    target.mImgCoverIv = null;
  }
}
