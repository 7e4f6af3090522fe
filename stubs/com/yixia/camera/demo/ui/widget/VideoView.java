// Stand-in for the Yixia camera SDK demo video view (not served): the platform VideoView with a
// looping switch and a listener told when playing starts or stops.
package com.yixia.camera.demo.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {
    private OnPlayStateListener mOnPlayStateListener;
    private MediaPlayer mMediaPlayer;
    private boolean mLooping;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyPlayState(false);
            }
        });
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                mp.setLooping(mLooping);
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void start() {
        super.start();
        notifyPlayState(true);
    }

    @Override
    public void pause() {
        super.pause();
        notifyPlayState(false);
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        mOnPlayStateListener = listener;
    }

    private void notifyPlayState(boolean isPlaying) {
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onStateChanged(isPlaying);
        }
    }

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }
}
