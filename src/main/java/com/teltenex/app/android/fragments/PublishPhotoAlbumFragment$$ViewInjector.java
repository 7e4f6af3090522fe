/*
 * Binds and unbinds PublishPhotoAlbumFragment's views. inject looks up each layout id in source
 * through finder and assigns the result to the matching fragment field, casting it to that field's
 * widget type; reset nulls the same nine fields again.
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

public class PublishPhotoAlbumFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.PublishPhotoAlbumFragment> {
  /**
   * findRequiredView fails if an id is not in source. The string names the field for that failure
   * message. change_prices_tv_send is the one field kept as a plain View with no cast.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.PublishPhotoAlbumFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_photo_text, "field 'mInputPhotoText'");
    target.mInputPhotoText = (EditText) view;
    view = finder.findRequiredView(source, R.id.input_photo_intro, "field 'input_photo_intro'");
    target.input_photo_intro = (EditText) view;
    view = finder.findRequiredView(source, R.id.im_photo, "field 'im_photo'");
    target.im_photo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bg_photo, "field 'bg_photo'");
    target.bg_photo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_send, "field 'imageViewSend'");
    target.imageViewSend = (Button) view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageViewBack'");
    target.imageViewBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.change_prices_tv_send, "field 'change_prices_tv_send'");
    target.change_prices_tv_send = view;
    view = finder.findRequiredView(source, R.id.prices_tv_send, "field 'prices_tv_send'");
    target.prices_tv_send = (TextView) view;
    view = finder.findRequiredView(source, R.id.checked_tv_send_fans, "field 'checked_tv_send_fans'");
    target.checked_tv_send_fans = (CheckBox) view;
  }

  /**
   * Clearing the fields releases the views, leaving every bound field null as it was before
   * inject.
   */
  public void reset(com.teltenex.app.android.fragments.PublishPhotoAlbumFragment target) {
    target.mInputPhotoText = null;
    target.input_photo_intro = null;
    target.im_photo = null;
    target.bg_photo = null;
    target.imageViewSend = null;
    target.imageViewBack = null;
    target.change_prices_tv_send = null;
    target.prices_tv_send = null;
    target.checked_tv_send_fans = null;
  }
}
