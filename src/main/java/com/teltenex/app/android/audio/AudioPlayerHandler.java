package com.teltenex.app.android.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one audio clip at a time (a "file://" path or a URL) for the whole app. startPlay opens
 * the clip before returning, so callers run it off the main thread. stopPlayer tells the
 * AudioListener; a clip that plays to its end tells the completion listener instead. The audio
 * mode chooses the earpiece (in-call mode) or the speaker (normal mode).
 */
public class AudioPlayerHandler {

    /**
     * Told when playback is stopped by stopPlayer.
     */
    public interface AudioListener {
        void onStop();
    }

    private static AudioPlayerHandler sInstance;

    private MediaPlayer mPlayer;
    private String mCurrentPlayPath;
    private AudioListener mAudioListener;
    private MediaPlayer.OnCompletionListener mCompletionListener;

    public static synchronized AudioPlayerHandler getInstance() {
        if (sInstance == null) {
            sInstance = new AudioPlayerHandler();
        }
        return sInstance;
    }

    public void setAudioListener(AudioListener audioListener) {
        mAudioListener = audioListener;
    }

    public void setAudioCompleteListener(MediaPlayer.OnCompletionListener completionListener) {
        mCompletionListener = completionListener;
    }

    /**
     * The path of the clip last started, or null if none was.
     */
    public String getCurrentPlayPath() {
        return mCurrentPlayPath;
    }

    public synchronized boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * Opens this clip, then stops any clip playing and starts this one. The clip is prepared
     * outside the lock, so isPlaying and stopPlayer do not wait for it. Failures to open the clip
     * are printed and leave the current clip playing.
     */
    public void startPlay(String path) {
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion(mp);
                }
            }
        });
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.prepare();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
            player.release();
            return;
        }
        synchronized (this) {
            release();
            mPlayer = player;
            mCurrentPlayPath = path;
            player.start();
        }
    }

    public synchronized void stopPlayer() {
        if (mPlayer != null) {
            release();
            if (mAudioListener != null) {
                mAudioListener.onStop();
            }
        }
    }

    private void release() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * AudioManager.MODE_IN_CALL plays through the earpiece, MODE_NORMAL through the speaker.
     */
    public void setAudioMode(int mode, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(mode);
        audioManager.setSpeakerphoneOn(mode == AudioManager.MODE_NORMAL);
    }

    public int getAudioMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getMode();
    }
}
