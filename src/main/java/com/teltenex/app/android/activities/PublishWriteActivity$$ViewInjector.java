/*
 * Binds the four views of the publish-write layout to PublishWriteActivity's fields by resource id
 * in inject, and sets the same four fields back to null in reset.
 */
package com.teltenex.app.android.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class PublishWriteActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.PublishWriteActivity> {
  /**
   * Each findRequiredView call looks the id up in source and fails with the quoted field name if
   * it is absent. The cast then fixes the widget type the activity expects, so a view of another
   * class fails there.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.PublishWriteActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'mBtnPublish'");
    target.mBtnPublish = (TextView) view;
    view = finder.findRequiredView(source, R.id.write_text, "field 'mWriteText'");
    target.mWriteText = (EditText) view;
    view = finder.findRequiredView(source, R.id.write_text_length, "field 'mWriteTextLength'");
    target.mWriteTextLength = (TextView) view;
  }

  public void reset(com.teltenex.app.android.activities.PublishWriteActivity target) {
    target.mBtnBack = null;
    target.mBtnPublish = null;
    target.mWriteText = null;
    target.mWriteTextLength = null;
  }
}
