// Stand-in for the UniversalVideoView library (not served): the platform VideoView with a saved
// path that the first start() opens, and a UniversalMediaController whose cover and centre play
// button hide while playing and show again at the end. Listeners set on it run as on VideoView.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private String mSavedPath;
    private UniversalMediaController mMediaController;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaController != null) {
                    mMediaController.showPlaying(false);
                }
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
    }

    /**
     * Keeps the path; the video is opened when start() is first called.
     */
    public void saveVideoPath(String path) {
        mSavedPath = path;
    }

    public void setMediaController(UniversalMediaController controller) {
        mMediaController = controller;
        controller.setVideoView(this);
    }

    public UniversalMediaController getMediaController() {
        return mMediaController;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void start() {
        if (mSavedPath != null) {
            setVideoPath(mSavedPath);
            mSavedPath = null;
        }
        super.start();
        if (mMediaController != null) {
            mMediaController.showPlaying(true);
        }
    }
}
