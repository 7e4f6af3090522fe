package com.teltenex.app.android.soundrecorder;

import java.io.File;

/**
 * State of a sound recording for the record screens: idle, recording or playing, the length of
 * the last sample in seconds and its file. The audio itself is written by the screens' MP3
 * recorder; this class drives the state callbacks, the VU meter and the timer view.
 */
public class Recorder {

    public static final int IDLE_STATE = 0;
    public static final int RECORDING_STATE = 1;
    public static final int PLAYING_STATE = 2;

    public interface OnStateChangedListener {
        void onStateChanged(int state);

        void onError(int error);
    }

    private int mState = IDLE_STATE;
    private long mSampleStart = 0;
    private int mSampleLength = 0;
    private File mSampleFile = null;
    private OnStateChangedListener mOnStateChangedListener = null;

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    public int state() {
        return mState;
    }

    /**
     * Seconds since recording or playback started; 0 when idle.
     */
    public int progress() {
        if (mState == RECORDING_STATE || mState == PLAYING_STATE) {
            return (int) ((System.currentTimeMillis() - mSampleStart) / 1000);
        }
        return 0;
    }

    /**
     * Length of the last sample in seconds.
     */
    public int sampleLength() {
        return mSampleLength;
    }

    public File sampleFile() {
        return mSampleFile;
    }

    /**
     * Level of the recording in progress, 0 to 32767. Nothing is recorded through this class,
     * so there is no level to report.
     */
    public int getMaxAmplitude() {
        return 0;
    }

    /**
     * Ends recording or playback; a recording's length is kept as the sample length.
     */
    public void stop() {
        if (mState == RECORDING_STATE) {
            mSampleLength = (int) ((System.currentTimeMillis() - mSampleStart) / 1000);
        }
        setState(IDLE_STATE);
    }

    private void setState(int state) {
        if (state == mState) {
            return;
        }
        mState = state;
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(state);
        }
    }
}
