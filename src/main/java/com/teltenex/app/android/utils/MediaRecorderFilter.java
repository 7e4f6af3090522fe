/*
 * A camera recorder subclass that opens the device camera, applies a fixed preview setup and
 * registers itself as the preview callback, while it ignores audio data. prepare marks the
 * recorder prepared and starts the preview. startPreview opens the camera only once, guarded by
 * the inherited mStartPreview flag, and reports success or failure through the prepared and error
 * listeners. Starting and stopping a recording defer to the parent.
 */
package com.teltenex.app.android.utils;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.yixia.camera.model.MediaObject;

public class MediaRecorderFilter extends MediaRecorder {

    @Override
    public void receiveAudioData(byte[] sampleBuffer, int len) {

    }

    @Override
    public void prepare() {
        if (!mPrepared) {
            mPrepared = true;
        }
        startPreview();
    }

    public void setCameraFilter(String type) {
    }
    public static final String CAMERA_FILTER_ANTICOLOR = "antiColor"; // 反色
    public static final String CAMERA_FILTER_PASS_THROUGH = "radial"; // 放射

    public static final String CAMERA_FILTER_NEON_LIGHT = "edge"; // 冷色调

    public static final String CAMERA_FILTER_BLACKWHITE = "blackWhite"; // 黑白

    public static final String CAMERA_FILTER_REMINISCENCE = "lomo"; // 怀旧

    public static final String CAMERA_FILTER_NO = ""; // 去掉滤镜

    public static final String CAMERA_FILTER_OLD_PHOTOS = "oldFilm"; // 老照片
    public static final String CAMERA_FILTER_MOSAICS = "earlyBird"; // 马赛克

    public static final String CAMERA_FILTER_SHARPEN = "pro"; // 锐化

    @Override
    public MediaObject.MediaPart startRecord() {

        MediaObject.MediaPart part = super.startRecord();
        return part;
    }

    @Override
    public void stopRecord() {
        super.stopRecord();
    }

    @Override
    public void startPreview() {
        // The flag is set before the camera is opened, so a repeat call does nothing, even after a
        // failed open.
        if (!mStartPreview) {
            mStartPreview = true;
            try {

                // Camera id 0 uses the no-argument open, which returns the first back-facing
                // camera; any other id is opened directly.
                if (mCameraId == 0) {
                    camera = Camera.open();
                } else {
                    camera = Camera.open(mCameraId);
                }

                mParameters = camera.getParameters();
                mSupportedPreviewSizes = mParameters
                        .getSupportedPreviewSizes();
                // 设置15帧
                mParameters.setPreviewFrameRate(15);
                // 设置预览 尺寸
                mParameters.setPreviewSize(640, 480);
                // 设置预览帧格式
                mParameters.setPreviewFormat(ImageFormat.NV21
                );

                // The parameters must be applied before startPreview, and the callback registered
                // here then receives each preview frame.
                camera.setParameters(mParameters);
                camera.setPreviewCallback(this);
                camera.startPreview();

                if (mCameraId == 0) {
                }

                if (mOnPreparedListener != null)
                    mOnPreparedListener.onPrepared();

            } catch (Exception e) {
                // Any failure, including a camera that is busy or absent, goes to the error
                // listener with code 102 and is also logged.
                e.printStackTrace();
                if (mOnErrorListener != null)
                    mOnErrorListener.onVideoError(102, 0);
                com.yixia.camera.util.Log.e("Yixia", "showCamera fail " + e.getMessage());
            }
        }
    }

    @Override
    public void stopPreview() {
        // The preview is stopped only if this instance started it.
        if (mStartPreview) {
            super.stopPreview();
        }
    }
}
