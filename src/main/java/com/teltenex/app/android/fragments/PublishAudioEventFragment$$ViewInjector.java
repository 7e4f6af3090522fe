/*
 * Binds each view field of PublishAudioEventFragment to the view with the matching layout id, and
 * later clears those fields. inject looks up every id in the given source through the finder and
 * casts the result to the field's declared type. reset sets the same eighteen fields back to null.
 * The fragment reaches these through ButterKnife.inject in onCreateView and ButterKnife.reset in
 * onDestroyView, so the fields are usable only between those two calls.
 */
package com.teltenex.app.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.soundrecorder.VUMeter;

public class PublishAudioEventFragment$$ViewInjector implements ButterKnife.Injector<PublishAudioEventFragment> {
  /**
   * ButterKnife's findRequiredView fails with an error that quotes the description string when an
   * id is absent from the source, so every one of these views must exist in the inflated layout.
   * Each cast must also match the layout's real view class; for example, image_send has to be a
   * Button or this throws ClassCastException. audioAnttView and audioPlayAnimation are kept as
   * plain View, so the layout may use any type for them.
   */
  public void inject(ButterKnife.Finder finder, final PublishAudioEventFragment target, Object source) {
    View view;
    // The third argument is used only in the failure message, to tell which field had no view.
    view = finder.findRequiredView(source, R.id.image_send, "field 'imageViewSend'");
    target.imageViewSend = (Button) view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageViewBack'");
    target.imageViewBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.recordButton, "field 'mRecordButton'");
    target.mRecordButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.playButton, "field 'playButton'");
    target.playButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.stopButton, "field 'stopButton'");
    target.stopButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.audio_record_again, "field 'audio_record_again'");
    target.audio_record_again = (TextView) view;
    view = finder.findRequiredView(source, R.id.audio_record_replay, "field 'audio_record_replay'");
    target.audio_record_replay = (ImageView) view;
    view = finder.findRequiredView(source, R.id.audio_duration_text, "field 'audio_duration_text'");
    target.audio_duration_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.uvMeter, "field 'mVUMeter'");
    target.mVUMeter = (VUMeter) view;
    view = finder.findRequiredView(source, R.id.stateProgressBar, "field 'mStateProgressBar'");
    target.mStateProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.timerView, "field 'mTimerView'");
    target.mTimerView = (TextView) view;
    view = finder.findRequiredView(source, R.id.discardButton, "field 'mDiscardButton'");
    target.mDiscardButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.exitButtons, "field 'mExitButtons'");
    target.mExitButtons = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.stateMessage1, "field 'mStateMessage1'");
    target.mStateMessage1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.audio_anttView, "field 'audioAnttView'");
    target.audioAnttView = view;
    view = finder.findRequiredView(source, R.id.audio_play_animation, "field 'audioPlayAnimation'");
    target.audioPlayAnimation = view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'mBtnPublish'");
    target.mBtnPublish = (TextView) view;
  }

  /**
   * Called through ButterKnife.reset when the fragment's view is destroyed. After this, any
   * fragment code that touches one of these fields before the next inject gets a
   * NullPointerException.
   */
  public void reset(PublishAudioEventFragment target) {
    target.imageViewSend = null;
    target.imageViewBack = null;
    target.mRecordButton = null;
    target.playButton = null;
    target.stopButton = null;
    target.audio_record_again = null;
    target.audio_record_replay = null;
    target.audio_duration_text = null;
    target.mVUMeter = null;
    target.mStateProgressBar = null;
    target.mTimerView = null;
    target.mDiscardButton = null;
    target.mExitButtons = null;
    target.mStateMessage1 = null;
    target.audioAnttView = null;
    target.audioPlayAnimation = null;
    target.mBtnBack = null;
    target.mBtnPublish = null;
  }
}
