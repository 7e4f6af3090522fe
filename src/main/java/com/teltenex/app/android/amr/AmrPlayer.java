/*
 * Plays audio files through Android's MediaPlayer on short-lived worker threads, using two lazily
 * created shared instances, one reached through the "Recorder" methods and one through the "Bgm"
 * methods. Each static start method fetches its instance and sets fileName, and some overloads
 * also set a completion listener and a Button whose current text is saved as duration. It then
 * starts a new Thread on the instance, whose run resets, prepares and starts the MediaPlayer. The
 * overloads that take a button also call playAudioAnimation, which polls the player every 500 ms
 * and sends frame codes to an AudioAnimationHandler that redraws the button. State shared across
 * calls is the isPlaying flag, the button, the saved text and the timer fields, so a later call
 * inherits whatever an earlier one left there.
 */
package com.teltenex.app.android.amr;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AmrPlayer implements Runnable {
	private static AmrPlayer amrRecorderPlayer = null;
	private static AmrPlayer amrBgmPlayer = null;
	private String fileName = null;
	private MediaPlayer player = null;
	/**
	 * Local playing flag: isPlaying() reports true if either this flag or the MediaPlayer says so;
	 * playAudioAnimation sets it, while stopTimer, stopPlay and run clear it.
	 */
	private boolean isPlaying = false;
	private BaseAdapter adapter;
	Button imgView;
	/**
	 * Button text captured before playback, put back when buffering reaches 100 percent or
	 * stopPlay runs.
	 */
	private String duration;
	Timer mTimer = null;
	TimerTask mTimerTask = null;
	/**
	 * Animation frame, advanced modulo 4 on each playing tick, so starting from 1 the ticks send
	 * 2, 3, 0, 1, 2 and so on.
	 */
	int index = 1;
	/**
	 * Replaced on every playAudioAnimation call; the previous handler first gets code 4 so its
	 * button leaves the animation.
	 */
	AudioAnimationHandler audioAnimationHandler = null;

	public AmrPlayer() {
		try {
			player = new MediaPlayer();

		} catch (Exception e) {
			e.printStackTrace();

		}
		// Shows buffering progress on the button, e.g. 40 shows "40%", and at 100 restores the
		// saved duration text.
		player.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
				if (imgView != null) {
					imgView.setText(String.valueOf(arg1) + "%");
					if (arg1 == 100) {
						imgView.setText(duration);
					}
				}

			}
		});
	}

	/**
	 * The listener goes straight onto the MediaPlayer and is not stored in completionLister, so
	 * getCompletionLister returns null until setCompletionLister is called.
	 */
	public AmrPlayer(OnCompletionListener completionLister) {
		try {
			player = new MediaPlayer();

		} catch (Exception e) {
			e.printStackTrace();
		}
		player.setOnCompletionListener(completionLister);

		player.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
				if (imgView != null) {
					imgView.setText(String.valueOf(arg1) + "%");
					if (arg1 == 100) {
						imgView.setText(duration);
					}
				}

			}
		});
	}

	private OnCompletionListener completionLister;

	public String getFileName() {

		return fileName;
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AmrPlayer getRecorderInstance() {
		if (amrRecorderPlayer == null) {
			amrRecorderPlayer = new AmrPlayer();
		}
		return amrRecorderPlayer;
	}

	public static AmrPlayer getBgmInstance() {
		if (amrBgmPlayer == null) {
			amrBgmPlayer = new AmrPlayer();
		}
		return amrBgmPlayer;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Each call starts a new Thread on the same instance; since run is synchronized, a second
	 * start waits only until the previous run has returned, which happens right after start()
	 * rather than at the end of playback.
	 */
	public static void startBgmPlay(String fileName) {

		AmrPlayer player = AmrPlayer.getBgmInstance();

		player.fileName = fileName;

		Thread th = new Thread(player);
		th.start();

	}

	public static void startRecorderPlay(String fileName) {
		AmrPlayer player = AmrPlayer.getRecorderInstance();
		player.fileName = fileName;
		Thread th = new Thread(player);
		th.start();
	}

	public static void startBgmPlay(String fileName,
			OnCompletionListener completionLister) {
		AmrPlayer player = AmrPlayer.getBgmInstance();
		player.setCompletionLister(completionLister);
		player.fileName = fileName;
		Thread th = new Thread(player);
		th.start();

	}

	/**
	 * Starts the animation with isAttachment false; the button and its text are taken only when
	 * imgView is non-null.
	 */
	public static void startBmgPlay(String fileName,
			OnCompletionListener completionLister, Button imgView) {
		String timeStr = imgView.getText().toString();
		AmrPlayer player = AmrPlayer.getBgmInstance();
		player.setCompletionLister(completionLister);
		player.fileName = fileName;
		if (imgView != null) {
			player.duration = imgView.getText().toString();
			player.imgView = imgView;
		}
		Thread th = new Thread(player);
		th.start();
		player.playAudioAnimation(false);
	}

	/**
	 * If a button is already attached, the old playback is stopped before the new button and its
	 * text are taken.
	 */
	public static void startBgmPlay(String fileName,
			OnCompletionListener completionLister, Button imgView,
			boolean isAttachedment) {
		AmrPlayer player = AmrPlayer.getBgmInstance();
		// Stops the previous file when a button was attached earlier, then takes the new button.
		if (player.imgView != null) {
			player.stopPlay();
			player.setPlaying(false);
		}
		player.imgView = imgView;
		player.duration = imgView.getText().toString();

		player.setCompletionLister(completionLister);
		player.fileName = fileName;
		Thread th = new Thread(player);
		th.start();
		player.playAudioAnimation(isAttachedment);

	}

	public static void startRecorderPlay(String fileName,
			OnCompletionListener completionLister) {
		AmrPlayer player = AmrPlayer.getRecorderInstance();
		player.setCompletionLister(completionLister);
		player.fileName = fileName;
		Thread th = new Thread(player);
		th.start();
	}

	public static void startRecorderPlay(String fileName,
			OnCompletionListener completionLister, Button imgView) {
		AmrPlayer player = AmrPlayer.getRecorderInstance();
		player.setCompletionLister(completionLister);
		player.fileName = fileName;
		if (imgView != null) {
			String timeStr = imgView.getText().toString();
			player.duration = imgView.getText().toString();
			player.imgView = imgView;
		}
		Thread th = new Thread(player);
		th.start();
		player.playAudioAnimation(false);
	}

	public static void startRecorderPlay(String fileName,
			OnCompletionListener completionLister, Button imgView,
			boolean isAttached) {
		AmrPlayer player = AmrPlayer.getRecorderInstance();
		if (player.imgView != null) {

			player.stopPlay();
			player.setPlaying(false);
		}
		player.imgView = imgView;
		player.duration = imgView.getText().toString();

		player.setCompletionLister(completionLister);
		player.fileName = fileName;
		Thread th = new Thread(player);
		th.start();
		player.playAudioAnimation(isAttached);
	}

	/**
	 * Replays the stored fileName and reuses the stored button; a prior call must have set
	 * imgView, because playAudioAnimation reads imgView.getContext().
	 */
	public static void playBgmAgain() {
		AmrPlayer player = AmrPlayer.getBgmInstance();
		Thread th = new Thread(player);
		th.start();
		player.playAudioAnimation(true);
	}

	public static void playRecorderAgain() {
		AmrPlayer player = AmrPlayer.getRecorderInstance();
		Thread th = new Thread(player);
		th.start();
		player.playAudioAnimation(true);
	}

	/**
	 * Stops the MediaPlayer only when it reports playing, then clears the file, button and
	 * adapter; the timer and handler are left as they are.
	 */
	public void initalPlay() {

		if (player != null && player.isPlaying()) {
			player.stop();
		}
		fileName = null;
		imgView = null;
		adapter = null;
		isPlaying = false;

	}

	/**
	 * Does not cancel the timer; its task sees the stopped player on the next tick and ends itself
	 * if playback had begun.
	 */
	public void stopPlay() {

		if (imgView != null) {
			imgView.setText(duration);

		}
		isPlaying = false;
		player.stop();

		if (audioAnimationHandler != null) {
			Message msg = new Message();
			msg.what = 4;
			audioAnimationHandler.sendMessage(msg);
		}

	}

	public boolean isPlaying() {
		if (player != null) {
			return player.isPlaying() ? true : isPlaying;
		}
		return false;
	}

	@Override
	public synchronized void run() {
		// reset returns the reused MediaPlayer to the idle state, which setDataSource requires.
		player.reset();

		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(fileName);
			// prepare is synchronous, so it blocks this worker thread rather than the caller of
			// the start method.
			player.prepare();
			player.start();

			// From here the MediaPlayer itself tells whether it plays, so the clip's end shows.
			isPlaying = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			stopTimer();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			stopTimer();
		} catch (IOException e) {
			e.printStackTrace();
			stopTimer();
		}

	}

	/**
	 * Order matters: the old timer is cancelled and the old handler told to stop before a new
	 * handler is built. That handler is built with Handler's default constructor, so it is bound
	 * to the looper of the thread calling this method.
	 */
	private void playAudioAnimation(boolean isAttachment) {
		stopTimer();
		mTimer = new Timer();
		if (audioAnimationHandler != null) {
			Message msg = new Message();
			msg.what = 4;
			audioAnimationHandler.sendMessage(msg);
		}
		isPlaying = true;
		audioAnimationHandler = new AudioAnimationHandler(imgView.getContext(),
				imgView, isAttachment);

		// Before the worker thread has started the player, hasPlayed is false, so the task keeps
		// sending 0 without stopping. After the player has played once, the first non-playing tick
		// cancels the timer and sends 4.
		mTimerTask = new TimerTask() {
			public boolean hasPlayed = false;

			@Override
			public void run() {
				if (player.isPlaying()) {

					hasPlayed = true;
					index = (index + 1) % 4;

					Message msg = new Message();
					msg.what = index;
					audioAnimationHandler.sendMessage(msg);

				} else {
					Message msg = new Message();
					msg.what = 0;
					audioAnimationHandler.sendMessage(msg);
					if (hasPlayed) {
						stopTimer();
						Message msg2 = new Message();
						msg2.what = 4;
						audioAnimationHandler.sendMessage(msg2);
					}
				}

			}
		};

		// First tick runs at once, then one every 500 ms on the Timer's own thread.
		mTimer.schedule(mTimerTask, 0, 500);

	}

	private void stopTimer() {

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		isPlaying = false;

	}

	public OnCompletionListener getCompletionLister() {
		return completionLister;
	}

	/**
	 * Stores the listener and installs it on the MediaPlayer, replacing any listener set there
	 * before.
	 */
	public void setCompletionLister(OnCompletionListener completionLister) {
		this.completionLister = completionLister;
		player.setOnCompletionListener(completionLister);
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

}
