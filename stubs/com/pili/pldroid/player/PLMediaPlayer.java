// Stand-in for the Pili player SDK (not served): a player over the platform's
// android.media.MediaPlayer, and the listener types the stand-in views call back.
package com.pili.pldroid.player;

import android.media.MediaPlayer;

public class PLMediaPlayer {
    private final MediaPlayer mMediaPlayer;

    public PLMediaPlayer() {
        this(new MediaPlayer());
    }

    /**
     * Wraps a platform player, as the stand-in views do for the one they play with.
     */
    public PLMediaPlayer(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    public void release() {
        mMediaPlayer.release();
    }

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }
}
