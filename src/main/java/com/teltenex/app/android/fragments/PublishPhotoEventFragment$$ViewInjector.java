/*
 * Binds the four views of PublishPhotoEventFragment by resource id: inject looks each one up as
 * required in source and casts it into its field, and reset nulls the same fields.
 */
package com.teltenex.app.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class PublishPhotoEventFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.PublishPhotoEventFragment> {
  /**
   * Each description string names the field in the error raised when that id is absent from
   * source.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.PublishPhotoEventFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_photo_text, "field 'mInputPhotoText'");
    target.mInputPhotoText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.im_photo, "field 'imageViewPhoto'");
    target.imageViewPhoto = (uk.co.senab.photoview.PhotoView) view;
    view = finder.findRequiredView(source, R.id.image_send, "field 'imageViewSend'");
    target.imageViewSend = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageViewBack'");
    target.imageViewBack = (android.widget.ImageView) view;
  }

  public void reset(com.teltenex.app.android.fragments.PublishPhotoEventFragment target) {
    target.mInputPhotoText = null;
    target.imageViewPhoto = null;
    target.imageViewSend = null;
    target.imageViewBack = null;
  }
}
