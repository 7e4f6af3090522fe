package com.teltenex.app.android.ui.record.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.teltenex.app.android.po.POStick;
import com.teltenex.app.android.po.POThemeSingle;
import com.yixia.camera.model.MediaObject;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.util.ArrayList;

/**
 * Preview of the recorded video with the chosen filter, stickers and voice change, played by the
 * native filter player onto this view's surface; startEncoding renders the same settings into
 * the output file instead. Settings go to the player as "key=value;" lines, read when the player
 * is created, so changes show after the next initFilter.
 */
public class ThemeSufaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "ThemeSufaceView";

    private String mInputPath;
    private String mOutputPath;
    private MediaObject mMediaObject;
    private ArrayList<MaskEditorGroup> mMaskList;
    private String mScreenshotPath;
    private String mFFmpegDebugOut;
    private String mCommonSourcePath;
    private String mCommonFilterPath;
    private String mFilterName;
    private POThemeSingle mSoundTouch;
    private boolean mThemeMute;
    private boolean mOrgiMute;

    private int mPlayerHandle;
    private boolean mSurfaceReady;
    /**
     * initFilter was asked for before the surface existed; the player starts once it does.
     */
    private boolean mPendingInit;

    public ThemeSufaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public ThemeSufaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * The recorder's intent names the recorded file under "output"; it is the input until
     * setInputPath says otherwise.
     */
    public void setIntent(Intent intent) {
        mInputPath = intent.getStringExtra("output");
    }

    public void setInputPath(String inputPath) {
        mInputPath = inputPath;
    }

    public void setOutputPath(String outputPath) {
        mOutputPath = outputPath;
    }

    public void setMediaObject(MediaObject mediaObject) {
        mMediaObject = mediaObject;
    }

    public void setMaskList(ArrayList<MaskEditorGroup> maskList) {
        mMaskList = maskList;
    }

    public void setScreenshotCountPath(String screenshotPath) {
        mScreenshotPath = screenshotPath;
    }

    public void setFFmpegDebugOut(String ffmpegDebugOut) {
        mFFmpegDebugOut = ffmpegDebugOut;
    }

    public void setCommonSourcePath(String commonSourcePath) {
        mCommonSourcePath = commonSourcePath;
    }

    public void setCommonFilterPath(String commonFilterPath) {
        mCommonFilterPath = commonFilterPath;
    }

    public void setFilterName(String filterName) {
        mFilterName = filterName;
    }

    public void setSoundTounch(POThemeSingle soundTouch) {
        mSoundTouch = soundTouch;
    }

    public void setThemeMute(boolean themeMute) {
        mThemeMute = themeMute;
    }

    public void setOrgiMute(boolean orgiMute) {
        mOrgiMute = orgiMute;
    }

    /**
     * Starts the preview player, at once when the surface exists, otherwise as soon as it does.
     */
    public void initFilter() {
        if (!mSurfaceReady) {
            mPendingInit = true;
            return;
        }
        mPendingInit = false;
        release();
        mPlayerHandle = UtilityAdapter.FilterPlayerInit(buildSettings(false), getHolder().getSurface());
    }

    /**
     * Renders the video with the current settings into the output path; the caller follows the
     * progress through UtilityAdapter.FilterParserInfo.
     */
    public void startEncoding() {
        release();
        mPlayerHandle = UtilityAdapter.FilterPlayerInit(buildSettings(true),
                mSurfaceReady ? getHolder().getSurface() : null);
    }

    /**
     * Drops a start still waiting for the surface.
     */
    public void pauseClearDelayed() {
        mPendingInit = false;
    }

    public void release() {
        if (mPlayerHandle != 0 && UtilityAdapter.FilterPlayerFree(mPlayerHandle)) {
            mPlayerHandle = 0;
        }
    }

    private String buildSettings(boolean encode) {
        StringBuilder settings = new StringBuilder();
        appendSetting(settings, "notifyencode", encode ? "1" : "0");
        appendSetting(settings, "inputva", mOrgiMute ? mInputPath + " -an" : mInputPath);
        appendSetting(settings, "filterpath", mCommonFilterPath);
        appendSetting(settings, "filtername", mFilterName);
        appendSetting(settings, "commonsource", mCommonSourcePath);
        appendSetting(settings, "thememute", mThemeMute ? "1" : "0");
        if (mSoundTouch != null) {
            appendSetting(settings, "soundtouch", mSoundTouch.themeFolder);
        }
        if (mMaskList != null) {
            for (MaskEditorGroup mask : mMaskList) {
                POStick stick = (POStick) mask.getTag();
                if (stick != null) {
                    // folder, start and length in ms, centre, scale and angle on the preview
                    appendSetting(settings, "mask", stick.folder_path + "," + stick.startTime + ","
                            + stick.duration + "," + mask.getX() + "," + mask.getY() + ","
                            + mask.getScale() + "," + mask.getAngle() + (stick.isSilence ? ",-an" : ""));
                }
            }
        }
        if (encode) {
            appendSetting(settings, "outputv", mOutputPath);
            appendSetting(settings, "screenshot", mScreenshotPath);
            appendSetting(settings, "ffmpeglog", mFFmpegDebugOut);
            if (mMediaObject != null && mMediaObject.mThemeObject != null) {
                appendSetting(settings, "themename", mMediaObject.mThemeObject.mFilterThemeName);
            }
        }
        Log.d(TAG, "filter settings>>>" + settings);
        return settings.toString();
    }

    private static void appendSetting(StringBuilder settings, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            settings.append(key).append('=').append(value).append(";\r\n ");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mPendingInit) {
            initFilter();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        release();
    }

    /**
     * Preview progress and end, as the native player reports them.
     */
    public interface OnComplateListener {
        void onProgressUpdate(int percent);

        void onComplate();
    }
}
