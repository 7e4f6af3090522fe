/*
 * Binds NewCallActivity's two option images, its agreement text and its close image by id, and
 * clears all four in reset. Each findRequiredView call passes the field name for the error raised
 * when the id is missing from the layout. Each result is cast to ImageView or TextView to match
 * its field.
 */
package com.teltenex.app.android.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class NewCallActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.NewCallActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.NewCallActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.call_audio, "field 'callAudio'");
    target.callAudio = (ImageView) view;
    view = finder.findRequiredView(source, R.id.call_photo, "field 'callPhoto'");
    target.callPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txtview_argeement, "field 'txtviewArgeement'");
    target.txtviewArgeement = (TextView) view;
    view = finder.findRequiredView(source, R.id.call_close, "field 'callClose'");
    target.callClose = (ImageView) view;
  }

  public void reset(com.teltenex.app.android.activities.NewCallActivity target) {
    target.callAudio = null;
    target.callPhoto = null;
    target.txtviewArgeement = null;
    target.callClose = null;
  }
}
