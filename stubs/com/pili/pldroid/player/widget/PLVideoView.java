// Stand-in for the Pili player SDK (not served): the video view, here the platform VideoView.
// The Pili listeners are called from the platform player's events with a PLMediaPlayer wrapping
// it; the video size is reported once, when the player is prepared.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoView extends VideoView {
    private AVOptions mAVOptions;
    private int mDisplayAspectRatio;
    private View mMediaController;
    private PLMediaPlayer.OnPreparedListener mOnPreparedListener;
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public PLVideoView(Context context) {
        super(context);
        init();
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                final PLMediaPlayer player = new PLMediaPlayer(mp);
                // The buffering and seek listeners are hooked up only here, when the player is
                // prepared, and only if they are already set, so one set after that is never
                // called; the Pili view calls whichever listener is set.
                if (mOnBufferingUpdateListener != null) {
                    mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                            mOnBufferingUpdateListener.onBufferingUpdate(player, percent);
                        }
                    });
                }
                if (mOnSeekCompleteListener != null) {
                    mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            mOnSeekCompleteListener.onSeekComplete(player);
                        }
                    });
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(player);
                }
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(player, mp.getVideoWidth(),
                            mp.getVideoHeight());
                }
            }
        });
    }

    public void setAVOptions(AVOptions options) {
        mAVOptions = options;
    }

    /**
     * The ratio is only stored and never applied here, whereas the Pili view uses it to scale the
     * picture.
     */
    public void setDisplayAspectRatio(int ratio) {
        mDisplayAspectRatio = ratio;
    }

    /**
     * The controller is only stored, never attached or shown, unlike the Pili view, which attaches
     * the controller it is given.
     */
    public void setMediaController(View controller) {
        mMediaController = controller;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnCompletionListener(final PLMediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(new PLMediaPlayer(mp));
            }
        });
    }

    public void setOnErrorListener(final PLMediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The platform's "what" code is passed on and "extra" is dropped, so callers see
                // MediaPlayer codes rather than the Pili SDK's own error codes.
                return listener.onError(new PLMediaPlayer(mp), what);
            }
        });
    }

    public void setOnInfoListener(final PLMediaPlayer.OnInfoListener listener) {
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(new PLMediaPlayer(mp), what, extra);
            }
        });
    }
}
