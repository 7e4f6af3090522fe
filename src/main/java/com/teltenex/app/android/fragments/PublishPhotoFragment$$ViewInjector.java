/*
 * Binds the views of PublishPhotoFragment's layout to its fields. inject looks up each id in the
 * source with findRequiredView and casts it to the field's type, and reset nulls the same fields
 * again. The fragment calls ButterKnife.inject in onCreateView, which ends up here, so the fields
 * must not be private.
 */
package com.teltenex.app.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class PublishPhotoFragment$$ViewInjector implements ButterKnife.Injector<PublishPhotoFragment> {
  public void inject(ButterKnife.Finder finder, final PublishPhotoFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent. The string names the field for that error.
    view = finder.findRequiredView(source, R.id.input_photo_text, "field 'mInputPhotoText'");
    target.mInputPhotoText = (EditText) view;
    view = finder.findRequiredView(source, R.id.im_photo, "field 'imageViewPhoto'");
    target.imageViewPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bg_photo, "field 'bg_photo'");
    target.bg_photo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_send, "field 'imageViewSend'");
    target.imageViewSend = (Button) view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageViewBack'");
    target.imageViewBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.change_prices_tv_send, "field 'change_prices_tv_send'");
    // This field is typed View, so no cast is needed.
    target.change_prices_tv_send = view;
    view = finder.findRequiredView(source, R.id.prices_tv_send, "field 'prices_tv_send'");
    target.prices_tv_send = (TextView) view;
    view = finder.findRequiredView(source, R.id.checked_tv_send_fans, "field 'checked_tv_send_fans'");
    target.checked_tv_send_fans = (CheckBox) view;
  }

  /**
   * Clears every field that inject assigned, in the same order.
   */
  public void reset(PublishPhotoFragment target) {
    target.mInputPhotoText = null;
    target.imageViewPhoto = null;
    target.bg_photo = null;
    target.imageViewSend = null;
    target.imageViewBack = null;
    target.change_prices_tv_send = null;
    target.prices_tv_send = null;
    target.checked_tv_send_fans = null;
  }
}
