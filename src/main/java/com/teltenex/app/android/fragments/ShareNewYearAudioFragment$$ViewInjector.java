/*
 * Binds seven views from ShareNewYearAudioFragment's layout to its package-visible fields by
 * resource id, and reset sets the same fields back to null. ShareNewYearAudioFragment reaches
 * inject through ButterKnife.inject in onCreateView and reset through ButterKnife.reset in
 * onDestroyView.
 */
package com.teltenex.app.android.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class ShareNewYearAudioFragment$$ViewInjector implements ButterKnife.Injector<ShareNewYearAudioFragment> {
  public void inject(ButterKnife.Finder finder, ShareNewYearAudioFragment target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source view, and the quoted text names
    // the field in the resulting error. Each found view is then cast to the field's declared type.
    view = finder.findRequiredView(source, R.id.et_write_invite_code, "field 'etWriteInviteCode'");
    target.etWriteInviteCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_write_password, "field 'etWritePassword'");
    target.etWritePassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.share_weichat_circle, "field 'shareWeichatCircle'");
    target.shareWeichatCircle = (TextView) view;
    view = finder.findRequiredView(source, R.id.share_weichat, "field 'shareWeichat'");
    target.shareWeichat = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_information, "field 'groupInformation'");
    target.groupInformation = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack'");
    target.imageBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_checkbox_password, "field 'etCheckboxPassword'");
    target.etCheckboxPassword = (CheckBox) view;
  }

  /**
   * Clearing every field stops the fragment from holding views after its view hierarchy is gone.
   */
  public void reset(ShareNewYearAudioFragment target) {
    target.etWriteInviteCode = null;
    target.etWritePassword = null;
    target.shareWeichatCircle = null;
    target.shareWeichat = null;
    target.groupInformation = null;
    target.imageBack = null;
    target.etCheckboxPassword = null;
  }
}
