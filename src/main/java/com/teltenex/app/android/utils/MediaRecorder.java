package com.teltenex.app.android.utils;

import android.hardware.Camera;

import com.yixia.camera.model.MediaObject;

import java.util.List;

/**
 * Base of the camera recorders. A recording is a MediaObject made of parts: startRecord opens a
 * part, the camera's preview frames extend it while recording runs, stopRecord closes it. The
 * subclass opens the camera and its preview; stopPreview closes them.
 */
public abstract class MediaRecorder implements Camera.PreviewCallback {

    protected Camera camera;
    protected Camera.Parameters mParameters;
    protected List<Camera.Size> mSupportedPreviewSizes;
    protected int mCameraId;
    protected boolean mPrepared;
    protected boolean mStartPreview;
    protected volatile boolean mRecording;
    protected MediaObject mMediaObject;
    protected OnPreparedListener mOnPreparedListener;
    protected OnErrorListener mOnErrorListener;

    public abstract void prepare();

    public abstract void startPreview();

    /**
     * Audio captured while recording, len bytes of sampleBuffer.
     */
    public abstract void receiveAudioData(byte[] sampleBuffer, int len);

    /**
     * Opens a new part of the recording, starting now; null when there is no recording to add
     * it to.
     */
    public MediaObject.MediaPart startRecord() {
        if (mMediaObject == null) {
            return null;
        }
        MediaObject.MediaPart part = new MediaObject.MediaPart();
        part.startTime = System.currentTimeMillis();
        part.mStartTime = part.startTime;
        part.endTime = part.startTime;
        mMediaObject.getMedaParts().add(part);
        mRecording = true;
        return part;
    }

    public void stopRecord() {
        mRecording = false;
        MediaObject.MediaPart part = mMediaObject == null ? null : mMediaObject.getCurrentPart();
        if (part != null) {
            part.endTime = System.currentTimeMillis();
            part.duration = (int) (part.endTime - part.startTime);
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        mStartPreview = false;
    }

    /**
     * Each frame seen while recording moves the current part's end to now.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mRecording && mMediaObject != null) {
            MediaObject.MediaPart part = mMediaObject.getCurrentPart();
            if (part != null) {
                part.endTime = System.currentTimeMillis();
                part.duration = (int) (part.endTime - part.startTime);
            }
        }
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnErrorListener {
        void onVideoError(int what, int extra);
    }
}
