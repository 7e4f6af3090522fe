/*
 * Binds each view field of PublishNewYearAudioEventFragment to its layout view by id, and clears
 * the same fields again. inject runs from ButterKnife.inject in onCreateView with the inflated
 * view as the source, and reset runs from ButterKnife.reset in onDestroyView. The two lists must
 * cover the same fields, or a view reference would outlive its layout.
 */
package com.teltenex.app.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.soundrecorder.VUMeter;

public class PublishNewYearAudioEventFragment$$ViewInjector implements ButterKnife.Injector<PublishNewYearAudioEventFragment> {
    /**
     * Looks up each id in source with findRequiredView, so a layout missing any of these ids fails
     * during injection instead of leaving a null field. The quoted field name is used in that
     * failure message. Each result is cast to the field's declared type.
     */
    public void inject(ButterKnife.Finder finder, final PublishNewYearAudioEventFragment target, Object source) {
        View view;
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
        view = finder.findRequiredView(source, R.id.stateLED, "field 'mStateLED'");
        target.mStateLED = (ImageView) view;
        view = finder.findRequiredView(source, R.id.stateMessage1, "field 'mStateMessage1'");
        target.mStateMessage1 = (TextView) view;
        // These two fields are declared as plain View, so no cast is needed; any widget type with
        // this id is accepted.
        view = finder.findRequiredView(source, R.id.audio_anttView, "field 'audioAnttView'");
        target.audioAnttView = view;
        view = finder.findRequiredView(source, R.id.audio_play_animation, "field 'audioPlayAnimation'");
        target.audioPlayAnimation = view;
        view = finder.findRequiredView(source, R.id.audio_send, "field 'audioSend'");
        target.audioSend = (TextView) view;
        view = finder.findRequiredView(source, R.id.view_demo, "field 'viewDemo'");
        target.viewDemo = (TextView) view;
        view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
        target.toobarHomeTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.image_ad, "field 'imageAd'");
        target.imageAd = (ImageView) view;
        view = finder.findRequiredView(source, R.id.title_ad, "field 'titleAd'");
        target.titleAd = (TextView) view;
        view = finder.findRequiredView(source, R.id.stateMessage2Layout, "field 'stateMessage2Layout'");
        target.stateMessage2Layout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.timerViewLayout, "field 'timerViewLayout'");
        target.timerViewLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.image_send, "field 'imageSend'");
        target.imageSend = (Button) view;
    }

    /**
     * Sets every injected field back to null, in the same order as inject. After this the fragment
     * holds no view references, and any later access to a view field throws a
     * NullPointerException.
     */
    public void reset(PublishNewYearAudioEventFragment target) {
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
        target.mStateLED = null;
        target.mStateMessage1 = null;
        target.audioAnttView = null;
        target.audioPlayAnimation = null;
        target.audioSend = null;
        target.viewDemo = null;
        target.toobarHomeTitle = null;
        target.imageAd = null;
        target.titleAd = null;
        target.stateMessage2Layout = null;
        target.timerViewLayout = null;
        target.imageSend = null;
    }
}
