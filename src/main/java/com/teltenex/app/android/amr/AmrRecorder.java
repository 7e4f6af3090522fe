/*
 * Records microphone audio to an AMR-NB file on a worker thread. run waits on mutex until
 * setRecording(true), or releases the recorder and returns if setCancel(true) comes first. It then
 * configures, prepares and starts the MediaRecorder and polls isRecording once a second; when the
 * flag turns false it stops, resets and releases the recorder, and deletes the file if cancelled.
 * While recording, updateMicStatus samples the amplitude every 300 ms and swaps the indicator
 * drawable. outputFile must be set by setFileName or setOutputFileName before recording starts,
 * and because run releases the recorder and never recreates it, each instance records only once.
 */
package com.teltenex.app.android.amr;

import android.content.Context;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnInfoListener;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.teltenex.app.android.R;

import java.io.File;
import java.io.IOException;

public class AmrRecorder implements Runnable {

	private MediaRecorder recorder;

	private final Object mutex = new Object();

	/**
	 * Volatile because run's polling loop reads it without holding mutex.
	 */
	private volatile boolean isRecording;

	private volatile boolean isCancel;

	private Context context;

	private String fileName = null;

	private String outputFile = null;

	private RecorderCallBack callBack;

	public AmrRecorder(Context context) {

		this.context = context;
		recorder = new MediaRecorder();

	}

	public void setCallBack(RecorderCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Builds the path under a fixed subdirectory of external storage and deletes any old file of
	 * that name. When storage is not mounted, outputFile keeps its previous value.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
		File file = new File(Environment.getExternalStorageDirectory(),
				"media/itojoy.com");
		if (!file.isDirectory()) {
			file.mkdirs();
		}
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			File sampleDir = new File(file, fileName);
			if (sampleDir.exists()) {
				sampleDir.delete();
			}

			outputFile = sampleDir.getAbsolutePath();

		}

	}

	public void initialAudioRecords() {

		recorder.setOnInfoListener(new OnInfoListener() {

			@Override
			public void onInfo(MediaRecorder arg0, int arg1, int arg2) {

			}
		});
		// MediaRecorder requires this order: source, then format, then encoder, then output file.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(outputFile);

	}

	@Override
	public void run() {

		synchronized (mutex) {
			// Loop guards against spurious wakeups; setCancel and setOutputFileName also notify,
			// but the thread proceeds only once isRecording is true, and ends if cancelled first.
			while (!this.isRecording) {
				if (this.isCancel) {
					recorder.release();
					return;
				}
				try {
					mutex.wait();
				} catch (InterruptedException e) {
					throw new IllegalStateException("Wait() interrupted!", e);
				}
			}
		}

		initialAudioRecords();
		try {
			// If prepare fails, the recorder is released and the thread ends without recording.
			recorder.prepare();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
			recorder.release();
			return;
		} catch (IOException e1) {
			e1.printStackTrace();
			recorder.release();
			return;
		}
		try {
			recorder.start();

			// mHandler is created by a field initializer, so updateMicStatus runs on the looper of
			// the thread that constructed this object.
			mHandler.post(mUpdateMicStatusTimer);
			while (isRecording) {

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Log.d("", "InterruptedException.........");
				}
			}
			// If stop throws, the recorder is still reset and released, but the exception reaches
			// the outer catch and is dropped, so the cancel check below is skipped.
			try {
				recorder.stop();
			} finally {
				recorder.reset();
				recorder.release();
			}
			if (isCancel) {
				deleteOutputFile();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Calls the callback while holding mutex, so it cannot interleave with the other locked
	 * methods.
	 */
	public void onCompletedRecordCallBack() {
		synchronized (mutex) {
			if (callBack != null) {
				callBack.onCompletedRecordCallBack();
			}
		}

	}

	private ImageView view;

	private final Handler mHandler = new Handler();

	private Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {

			updateMicStatus();
		}
	};

	public void setImageIndicator(ImageView v) {
		this.view = v;
	}

	private int BASE = 600;
	private int SPACE = 300;// 间隔取样时间

	private void updateMicStatus() {
		if (recorder != null && view != null && isRecording) {
			// Integer division by BASE, then decibels from the ratio: amplitude 6000 gives ratio
			// 10 and db 20, which selects amp5; 1200 gives ratio 2 and db 6, which selects amp2; a
			// ratio of 1 or less leaves db at 0 and selects amp1.
			int ratio = recorder.getMaxAmplitude() / BASE;
			int db = 0;// 分贝
			if (ratio > 1)
				db = (int) (20 * Math.log10(ratio));
			Log.v("RECORD", String.valueOf(db));
			if (db > 5 && db < 10) {
				view.setBackgroundResource(R.drawable.amp2);
			} else if (db >= 10 && db < 15) {
				view.setBackgroundResource(R.drawable.amp3);
			} else if (db >= 15 && db < 20) {
				view.setBackgroundResource(R.drawable.amp4);

			} else if (db >= 20 && db < 25) {
				view.setBackgroundResource(R.drawable.amp5);
			} else if (db >= 25 && db < 30) {
				view.setBackgroundResource(R.drawable.amp6);
			} else if (db >= 30) {
				view.setBackgroundResource(R.drawable.amp7);
			} else {
				view.setBackgroundResource(R.drawable.amp1);
			}

			// Schedules itself again only while isRecording stays true, so setRecording(false)
			// ends the chain.
			mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
		}

	}

	/**
	 * Only true wakes run's wait; false is picked up by run's one-second polling loop.
	 */
	public void setRecording(boolean isRecording) {
		synchronized (mutex) {
			this.isRecording = isRecording;
			if (this.isRecording) {
				mutex.notify();
			}
		}
	}

	public void setCancel(boolean isCancel) {
		synchronized (mutex) {
			this.isCancel = isCancel;
			if (this.isCancel) {
				mutex.notify();
			}
		}
	}

	public boolean isRecording() {
		synchronized (mutex) {
			return isRecording;
		}
	}

	public void deleteOutputFile() {
		synchronized (mutex) {
			File file = new File(outputFile);
			if (file.exists()) {
				file.delete();
			}
		}

	}

	/**
	 * Notifies when already recording, so a waiting run proceeds using this new path.
	 */
	public void setOutputFileName(String outputFile) {
		synchronized (mutex) {
			this.outputFile = outputFile;
			if (isRecording) {
				mutex.notify();
			}
		}

	}

	public String outputFileName() {
		synchronized (mutex) {
			return outputFile;
		}
	}

	/**
	 * MediaRecorder reports the peak since its previous call, and updateMicStatus also calls it,
	 * so each caller sees only the peak since the other's last read.
	 */
	public int getMaxAmplitude() {
		return recorder.getMaxAmplitude();
	}

}
