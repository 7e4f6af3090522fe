/*
 * Lets a list item start, pause, resume and stop one video by posting messages to a Handler
 * instead of driving the inherited PLVideoTextureView player directly. The public methods set the
 * target state and queue MSG_START, MSG_PAUSE or MSG_STOP. handleMessage then calls the player and
 * records the current state. A URI must be set through setRecycleViewVideoURI or
 * setRecycleViewVideoPath before startPlay, otherwise no start message is queued.
 */
package com.teltenex.app.android.ui.record.views;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class RecycleViewTextureVideoView extends PLVideoTextureView implements Handler.Callback {

    private static final String TAG = "TextureVideoView";

    // all possible internal states
    private static final int STATE_ERROR = -1;

    private static final int STATE_IDLE = 0;

    private static final int STATE_PREPARING = 1;

    private static final int STATE_PREPARED = 2;

    private static final int STATE_PLAYING = 3;

    private static final int STATE_PAUSED = 4;

    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private static final boolean SHOW_LOGS = false;

    private static final HandlerThread sThread = new HandlerThread("VideoPlayThread");

    private static final int MSG_START = 1;

    private static final int MSG_PAUSE = 4;

    private static final int MSG_STOP = 6;

    static {
        sThread.start();
    }

    private Context mContext;

    /**
     * State the player is in as recorded by this class; isInPlaybackState treats ERROR, IDLE and
     * PREPARING as not playable.
     */
    private int mCurrentState = STATE_IDLE;

    /**
     * State the caller last asked for; the public methods set it and release(true) resets it to
     * IDLE.
     */
    private int mTargetState = STATE_IDLE;

    private MediaPlayerCallback mMediaPlayerCallback;

    /**
     * Built in init with this view as its callback and no explicit looper, so messages run on the
     * looper of the thread that created the view.
     */
    private Handler mHandler;

    private Handler mVideoHandler;
    private Uri mUri;
    private String mVideoPath;

    public RecycleViewTextureVideoView(Context context) {
        super(context);
        init();
    }

    public RecycleViewTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecycleViewTextureVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setMediaPlayerCallback(MediaPlayerCallback callback) {
        mMediaPlayerCallback = callback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The lock is on the class, so message handling is serialized across every instance of
        // this view, not just this one.
        synchronized (RecycleViewTextureVideoView.class) {
            switch (msg.what) {
                case MSG_START:
                    // A paused player is resumed in place with start(); any other state, for
                    // example IDLE after a stop, loads the video again through openVideo.
                    if (mCurrentState == STATE_PAUSED) {
                        start();
                        Log.d("VideoPlayDebug", "继续播放");
                        mCurrentState = STATE_PLAYING;
                    } else {
                        openVideo();
                    }
                    break;
                case MSG_PAUSE:
                    pause();
                    mCurrentState = STATE_PAUSED;
                    break;
                case MSG_STOP:
                    release(true);
                    break;
            }
            // Returning true marks the message as handled, so Handler does not fall back to its
            // own handleMessage.
            return true;
        }
    }

    private void init() {
        mContext = getContext();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mHandler = new Handler(this);
    }

    /**
     * Passing false keeps the requested target state, which openVideo uses when it resets the
     * player before loading.
     */
    public void release(boolean cleartargetstate) {
        mCurrentState = STATE_IDLE;
        if (cleartargetstate) {
            mTargetState = STATE_IDLE;
        }
        stopPlayback();

    }

    private void continuePlay() {
        resumePlay();
    }

    private void openVideo() {
        // openVideo checks mUri but loads mVideoPath. setRecycleViewVideoURI keeps the path in
        // step with the URI, so both setters leave them matching.
        if (mUri == null) {
            return;
        }
        // Stops current playback and drops the recorded state to IDLE before the path is loaded
        // again.
        release(false);

        setVideoPath(mVideoPath);
        start();
        mCurrentState = STATE_PLAYING;
        mTargetState = STATE_PLAYING;
    }

    public void setRecycleViewVideoPath(String path) {
        mVideoPath = path;
        setRecycleViewVideoURI(Uri.parse(path));
    }

    public void setRecycleViewVideoURI(Uri uri) {
        mUri = uri;
        // A null URI also clears the path, so openVideo then returns early.
        mVideoPath = uri == null ? null : uri.toString();
    }

    public Uri getRecycleViewVideoURI() {
        return mUri;
    }

    /**
     * Messages run in the order sent. When the view is already in a playback state, MSG_STOP runs
     * first and release(true) resets both states to IDLE. MSG_START then finds the state is not
     * PAUSED and calls openVideo, which loads the path again and sets both states to PLAYING.
     */
    public void startPlay() {
        mTargetState = STATE_PLAYING;
        if (isInPlaybackState()) {
            mHandler.obtainMessage(MSG_STOP).sendToTarget();
        }
        if (mUri != null) {
            mHandler.obtainMessage(MSG_START).sendToTarget();
        }
    }

    /**
     * The recorded state becomes PAUSED at once, before the queued MSG_PAUSE runs, so a later
     * MSG_START takes the start() branch instead of reopening the video.
     */
    public void pausePlay() {
        if (isPlaying()) {
            mHandler.obtainMessage(MSG_PAUSE).sendToTarget();
        }
        mTargetState = STATE_PAUSED;
        if (isInPlaybackState()) {
            mCurrentState = STATE_PAUSED;
        }

    }

    /**
     * Queues MSG_START only when the player reports it is not playing; handleMessage resumes if
     * the recorded state is PAUSED and otherwise reopens from mUri.
     */
    public void resumePlay() {
        if (isPlaying() == false) {
            mHandler.obtainMessage(MSG_START).sendToTarget();
        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * MSG_STOP is sent only from a playback state, but the target becomes PLAYBACK_COMPLETED
     * either way.
     */
    public void stopPlay() {
        if (isInPlaybackState()) {
            mHandler.obtainMessage(MSG_STOP).sendToTarget();
        }
        mTargetState = STATE_PLAYBACK_COMPLETED;

    }

    /**
     * True only when the recorded state is a playback state and the player itself reports that it
     * is playing.
     */
    public boolean isVideoPlaying() {
        return isInPlaybackState() && isPlaying();
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED.
     */
    private boolean isInPlaybackState() {
        return (mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    /**
     * 视频播放时的回调接口
     */
    public static interface MediaPlayerCallback {

        void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height);

        void onPrepared(PLMediaPlayer plMediaPlayer);

        boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra);

        boolean onError(PLMediaPlayer plMediaPlayer, int i);

        void onCompletion(PLMediaPlayer plMediaPlayer);

        void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent);

    }
}
