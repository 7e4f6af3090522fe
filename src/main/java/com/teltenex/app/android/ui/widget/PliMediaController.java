package com.teltenex.app.android.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltenex.app.android.R;

/**
 * Play controls of the video preview. It takes over the controls already laid out on the screen
 * (the play button, the seek bar and the two time labels) and the player shown there: the button
 * starts and pauses the player, the seek bar follows the playback and seeks it, and the screen
 * hears of both through IMediaControllerStatus and IMediaControllerSeekBar.
 */
public class PliMediaController extends FrameLayout {
    /**
     * How often the seek bar follows the playback, in milliseconds.
     */
    private static final int PROGRESS_INTERVAL = 200;

    private final boolean mDisableProgress;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MediaController.MediaPlayerControl mPlayer;
    private ImageView mPauseButton;
    private SeekBar mProgress;
    private TextView mCurrentTime;
    private TextView mEndTime;
    private boolean mInstantSeeking;
    private boolean mDragging;
    private IMediaControllerSeekBar mMediaControllerSeekBar;
    private IMediaControllerStatus mMediaControllerStatus;

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (!mDragging && mPlayer.isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * useFastForward: the preview has no forward or rewind buttons, so nothing uses it.
     * disableProgress: the seek bar only shows the playback and cannot be dragged.
     */
    public PliMediaController(Context context, boolean useFastForward, boolean disableProgress) {
        super(context);
        mDisableProgress = disableProgress;
    }

    /**
     * Takes the controls and the player from the screen that holds anchor.
     */
    public void setInitView(View anchor) {
        View root = anchor.getRootView();
        mPlayer = findPlayer(root);
        mPauseButton = (ImageView) root.findViewById(R.id.play_status);
        mProgress = (SeekBar) root.findViewById(R.id.video_seek_bar);
        mCurrentTime = (TextView) root.findViewById(R.id.txt_currentplaytime);
        mEndTime = (TextView) root.findViewById(R.id.txt_duartion);

        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        mProgress.setEnabled(!mDisableProgress);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                mHandler.removeCallbacks(mShowProgress);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                long position = positionOf(progress);
                mCurrentTime.setText(formatTime(position));
                if (mInstantSeeking) {
                    mPlayer.seekTo((int) position);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!mInstantSeeking) {
                    mPlayer.seekTo((int) positionOf(seekBar.getProgress()));
                }
                mDragging = false;
                mHandler.post(mShowProgress);
            }
        });
    }

    /**
     * With instant seeking the player follows the seek bar while it is dragged, otherwise only
     * where it is let go.
     */
    public void setInstantSeeking(boolean instantSeeking) {
        mInstantSeeking = instantSeeking;
    }

    public void setMediaControllerSeekBar(IMediaControllerSeekBar mediaControllerSeekBar) {
        mMediaControllerSeekBar = mediaControllerSeekBar;
    }

    public void setiMediaControllerStatus(IMediaControllerStatus mediaControllerStatus) {
        mMediaControllerStatus = mediaControllerStatus;
    }

    private void doPauseResume() {
        boolean play = !mPlayer.isPlaying();
        if (play) {
            mPlayer.start();
            mPauseButton.setImageResource(R.drawable.subtitle_pause_2_selector);
            mPauseButton.setContentDescription(getContext().getString(R.string.video_pause));
            mHandler.post(mShowProgress);
        } else {
            mPlayer.pause();
            mPauseButton.setImageResource(R.drawable.subtitle_play_selector);
            mPauseButton.setContentDescription(getContext().getString(R.string.scene_play));
        }
        if (mMediaControllerStatus != null) {
            mMediaControllerStatus.setPlayStatus(play);
        }
    }

    /**
     * Moves the seek bar and the labels to the player's position and reports it: the seek bar
     * position and the play time in milliseconds.
     */
    private void updateProgress() {
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (duration > 0) {
            mProgress.setProgress((int) (mProgress.getMax() * position / duration));
            mEndTime.setText(formatTime(duration));
        }
        mCurrentTime.setText(formatTime(position));
        if (mMediaControllerSeekBar != null) {
            mMediaControllerSeekBar.setSeekProgress(mProgress.getProgress(), position);
        }
    }

    /**
     * Play time at a seek bar position; e.g. 500 of 1000 in a 60 s video is 30000 ms.
     */
    private long positionOf(int progress) {
        return (long) mPlayer.getDuration() * progress / mProgress.getMax();
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static MediaController.MediaPlayerControl findPlayer(View view) {
        if (view instanceof MediaController.MediaPlayerControl) {
            return (MediaController.MediaPlayerControl) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MediaController.MediaPlayerControl player = findPlayer(group.getChildAt(i));
                if (player != null) {
                    return player;
                }
            }
        }
        return null;
    }

    public interface IMediaControllerSeekBar {
        /**
         * position is the seek bar's, playTime the play time in milliseconds.
         */
        void setSeekProgress(long position, long playTime);
    }

    public interface IMediaControllerStatus {
        void setPlayStatus(boolean isPlay);
    }
}
