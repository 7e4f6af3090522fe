/*
 * Plays one audio file at a time through a shared MediaPlayer and animates the Button that started
 * it. The static startPlay variants configure the single instance (file, listener, button, saved
 * button text) and hand it to a new thread, whose run() resets, prepares and starts the player. A
 * Timer polls the player every 500 ms and posts frame codes to an AudioAnimationHandler, which
 * swaps the button's icon; buffering progress is written into the button text. The isPlaying flag
 * covers the gap before MediaPlayer reports that it is playing.
 */
package com.teltenex.app.android.soundrecorder;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AmrPlayer implements Runnable {
	/**
	 * Shared by every static entry point. getInstance builds it with the no-argument constructor,
	 * so it has no completion listener until setCompletionLister runs.
	 */
	private static AmrPlayer amrPlayer = null;
	private MediaPlayer player;
	private String fileName = null;
	private boolean isPlaying = false;
	private BaseAdapter adapter;
	Button imgView;
	/**
	 * Button text saved before playback; it is written back at 100% buffering and by stopPlay.
	 */
	private String duration;
	Timer mTimer = null;
	TimerTask mTimerTask = null;
	private MediaPlayer.OnCompletionListener completionLister;

	int index = 1;

	AudioAnimationHandler audioAnimationHandler = null;

	public AmrPlayer() {
		try {
			player = new MediaPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Buffering replaces the button text with a percentage such as 40%, and reaching 100
		// restores the saved duration text.
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp , int percent) {
				if (imgView != null) {
					imgView.setText(String.valueOf(percent) + "%");
					if (percent == 100) {
						imgView.setText(duration);
					}
				}
			}
		});
	}
	/**
	 * This constructor registers the listener on the MediaPlayer itself, as setCompletionLister
	 * does.
	 */
	public AmrPlayer(MediaPlayer.OnCompletionListener completionLister){
		try {
			player = new MediaPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		player.setOnCompletionListener(completionLister);
		
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp , int percent) {
				if (imgView != null) {
					imgView.setText(String.valueOf(percent) + "%");
					if (percent == 100) {
						imgView.setText(duration);
					}
				}
			}
		});
	}
	public String getFileName() {
		return fileName;
	}

	public static AmrPlayer getInstance() {
		if (amrPlayer == null) {
			amrPlayer = new AmrPlayer();
		}
		return amrPlayer;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public static void startPlay(String fileName) {
		AmrPlayer player = AmrPlayer.getInstance();
		player.fileName = fileName;
		// This variant sets no button, so no animation timer starts; imgView and duration from an
		// earlier call stay in place and still receive buffering updates.
		Thread th = new Thread(player);
		th.start();
	}

	public static void startPlay(String fileName ,MediaPlayer.OnCompletionListener completionLister ) {
		AmrPlayer player = AmrPlayer.getInstance();
		player.setCompletionLister(completionLister);
		player.fileName = fileName;
		Thread th = new Thread(player);
		th.start();
	}
	public static void startPlay(String fileName , MediaPlayer.OnCompletionListener completionLister , Button imgView) {
		AmrPlayer player = AmrPlayer.getInstance();
		// The previous button is stopped before duration is overwritten, so stopPlay restores that
		// button with its own saved text; only then is the new button's text saved.
		if (player.imgView != null) {
			player.stopPlay();
		}
		player.duration = imgView.getText().toString();
		player.setCompletionLister(completionLister);
		player.imgView = imgView;
		player.fileName = fileName;
		Thread th = new Thread(player);
		th.start();
		// The animation starts right after the worker thread is launched, so it can begin before
		// prepare() finishes; the timer shows frame 0 until playback starts.
		player.playAudioAnimation(false);
	}

	public static void startPlay(String fileName , MediaPlayer.OnCompletionListener completionLister, Button imgView , boolean isAttachedment) {
		AmrPlayer player = AmrPlayer.getInstance();
		if (player.imgView != null) {
			player.stopPlay();
			player.setPlaying(false);
		}
		player.setCompletionLister(completionLister);
		player.imgView = imgView;
		player.fileName = fileName;
		player.duration = imgView.getText().toString();
		Thread th = new Thread(player);
		th.start();
		player.playAudioAnimation(isAttachedment);
		if(player.adapter != null){
			player.adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Replays the file, button and listener left from the previous startPlay call, using the
	 * attachment-style animation.
	 */
	public static void playAgain(){
		AmrPlayer player = AmrPlayer.getInstance();
		Thread th = new Thread(player);
		th.start();
		player.playAudioAnimation(true);
	}

	public void initalPlay(){
		if (player != null && player.isPlaying()) {
			player.stop();
		}
		fileName  = null;
		imgView = null;
		adapter = null;
		isPlaying = false;
	}
	public void stopPlay() {
		if (imgView != null) {
			imgView.setText(duration);
		}
		
		isPlaying = false;
		if (player.isPlaying()) {
			
			player.stop();
		}
	}

	/**
	 * Reports true while the MediaPlayer plays; otherwise it falls back to the flag, which
	 * playAudioAnimation sets before preparation completes.
	 */
	public boolean isPlaying() {
		if (player != null) {
			if (player.isPlaying()) {
				return true;
			} else {
				return isPlaying;
			}
		}
		return false;
	}

	/**
	 * synchronized makes a second worker thread on the shared instance wait, rather than reset and
	 * prepare the player while the first is doing so.
	 */
	@Override
	public synchronized void run() {
		// reset() returns the player to idle so setDataSource can be called again after an earlier
		// clip. A failure is printed and stops the animation and the flag.
		player.reset();
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(fileName);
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

	private void playAudioAnimation(boolean isAttachment) {
		// stopTimer cancels any earlier timer and clears isPlaying, which is set again below.
		stopTimer();
		mTimer = new Timer();

		//播放动画初始化时调用
		if(null != audioAnimationHandler ){
			// Code 3 returns the previous button to the play icon before its handler is replaced.
			Message msg = new Message();
			msg.what = 3;
			audioAnimationHandler.sendMessage(msg);
		}
		isPlaying = true;
		// A Handler built without a Looper binds to the creating thread's Looper, so messages sent
		// from the Timer thread are handled on that thread.
		audioAnimationHandler = new AudioAnimationHandler(this.imgView.getContext() , this.imgView , isAttachment);
		mTimerTask = new TimerTask() {
			public boolean hasPlayed = false;

			@Override
			public void run() {
				// true播放，false停止播放
				if (player.isPlaying()) {
					hasPlayed = true;
					// Starting from 1, the frames run 2, 0, 1, 2, and so on, one every 500 ms.
					index = (index + 1) % 3;
					Message msg = new Message();
					msg.what = index;
					audioAnimationHandler.sendMessage(msg);
				} else {
					// Before playback begins, only frame 0 is shown. Once the clip has played and
					// stopped, the task cancels itself and sends 3 for the play icon.
					Message msg = new Message();
					msg.what = 0;
					audioAnimationHandler.sendMessage(msg);
					if (hasPlayed) {//播放完成后调用
						stopTimer();
						Message msg2 = new Message();
						msg2.what = 3;
						audioAnimationHandler.sendMessage(msg2);
					}
				}
			}
		};

		mTimer.schedule(mTimerTask, 0, 500);
	}

	private void stopTimer(){
		if(mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		if(mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
		isPlaying = false;
	}
	public MediaPlayer.OnCompletionListener getCompletionLister() {
		return completionLister;
	}
	public void setCompletionLister(MediaPlayer.OnCompletionListener completionLister) {
		this.completionLister = completionLister;
		// The listener is kept in the field and also registered on the MediaPlayer, replacing any
		// earlier one.
		player.setOnCompletionListener(completionLister);
	}

	public void setPlaying(boolean isPlaying ){
		this.isPlaying = isPlaying;
	}

}
