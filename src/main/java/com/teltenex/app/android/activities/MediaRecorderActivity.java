/*
 * Drives one camera take through a fixed order. onCreate picks a timestamp name and the temp,
 * output and thumbnail paths. surfaceCreated opens the camera and starts the preview. The first
 * tap calls startRecord, which hands the unlocked camera to a MediaRecorder and starts the timer.
 * The next tap calls stopRecord, which stops and releases the recorder, relocks the camera, and
 * then forwards or discards the take. The camera, recorder, current part and mRecording flag are
 * shared between these steps, and surfaceDestroyed shuts them down in reverse order.
 */
package com.teltenex.app.android.activities;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.TimeUtils;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.FileUtils;
import com.yixia.camera.util.Log;

import java.io.File;

/**
 * Records a video with the camera: the preview runs on the surface, the record button starts and
 * stops one take, written to a temporary file in the video cache. The take is then handed to
 * MediaPreviewActivity as a MediaObject (one part, output paths beside the take) with the
 * temporary file as "output".
 */
public class MediaRecorderActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "MediaRecorderActivity";

    private SurfaceHolder mSurfaceHolder;
    private View mRecordButton;
    private TextView mTimerView;

    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    /**
     * Built in onCreate with only the output paths set; its single part is added when a take
     * starts and removed again if the take is discarded.
     */
    private MediaObject mMediaObject;
    /**
     * The take in progress: its startTime drives the timer, and stopRecord fills in its endTime
     * and duration.
     */
    private MediaObject.MediaPart mPart;
    /**
     * The take as the recorder writes it; the preview screen edits it into the output path.
     */
    private String mTempPath;
    /**
     * True from a successful start until stopRecord; it decides whether a tap starts or stops, and
     * whether surfaceDestroyed must drop a take.
     */
    private boolean mRecording;

    private Handler mHandler = new Handler();
    /**
     * Reads mPart, so it may only be posted after startRecord has set the part; it reposts itself
     * every 1000 ms until stopRecord or onDestroy removes it.
     */
    private Runnable mTimerTask = new Runnable() {
        @Override
        public void run() {
            mTimerView.setText(TimeUtils.formatDurationSmall(System.currentTimeMillis() - mPart.startTime));
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public String getPageName() {
        return "Activity_Media_Recorder";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for the whole preview and recording, since no user input arrives
        // while a take runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_media_recorder);

        mTimerView = (TextView) findViewById(R.id.timerView);
        mRecordButton = findViewById(R.id.recordButton);
        mRecordButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mSurfaceHolder = ((SurfaceView) findViewById(R.id.record_preview)).getHolder();
        mSurfaceHolder.addCallback(this);

        // One timestamp names all three files, so they share a base name: a base of 123 gives
        // 123_temp.mp4 for the take, 123.mp4 for the output and 123.jpg for the thumbnail.
        String name = String.valueOf(System.currentTimeMillis());
        mTempPath = new File(VCamera.getVideoCachePath(), name + "_temp.mp4").getPath();
        mMediaObject = new MediaObject();
        mMediaObject.mOutputVideoPath = new File(VCamera.getVideoCachePath(), name + ".mp4").getPath();
        mMediaObject.mOutputVideoThumbPath = new File(VCamera.getVideoCachePath(), name + ".jpg").getPath();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recordButton) {
            if (mRecording) {
                stopRecord(true);
            } else {
                startRecord();
            }
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            // Turns the preview to portrait; setOrientationHint(90) in startRecord tags the
            // recorded file to match.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera: " + e.getMessage());
            CommonHelper.display(this, R.string.error_app_unsupported);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Leaving the screen drops a take still running and frees the camera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mRecording) {
            // Passing false deletes the temporary file and skips the preview screen and the error
            // message.
            stopRecord(false);
        }
        if (mCamera != null) {
            // Runs after stopRecord, whose releaseRecorder has already relocked the camera, so the
            // preview can be stopped and the camera released here.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startRecord() {
        // Without a camera (surface not yet created, or open failed) the tap does nothing.
        if (mCamera == null) {
            return;
        }
        try {
            // MediaRecorder can only use the camera once it is unlocked; releaseRecorder locks it
            // again afterwards.
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            // The setters follow MediaRecorder's required order: sources before setProfile (which
            // sets format, encoders and size), output file and preview surface before prepare,
            // prepare before start.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
            mMediaRecorder.setOrientationHint(90);
            mMediaRecorder.setOutputFile(mTempPath);
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "record: " + e.getMessage());
            releaseRecorder();
            CommonHelper.display(this, R.string.error_app_internal_recorder);
            return;
        }
        // State changes only after start() returns, so a failed start leaves mRecording false and
        // adds no part.
        mPart = new MediaObject.MediaPart();
        mPart.startTime = System.currentTimeMillis();
        mPart.mStartTime = mPart.startTime;
        mMediaObject.getMedaParts().add(mPart);
        mRecording = true;
        mRecordButton.setSelected(true);
        mRecordButton.setContentDescription(getString(R.string.video_stop));
        // Posting immediately makes the timer show the first elapsed value at once rather than
        // after a second.
        mHandler.post(mTimerTask);
    }

    /**
     * Ends the take; a kept take that the recorder wrote goes on to the preview, any other is
     * deleted.
     */
    private void stopRecord(boolean keep) {
        // The timer stops first, so it never runs while the part is being closed or removed.
        mHandler.removeCallbacks(mTimerTask);
        mRecording = false;
        mRecordButton.setSelected(false);
        mRecordButton.setContentDescription(getString(R.string.video_record));
        // The take counts as written unless stop() throws below.
        boolean written = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no frame was recorded yet.
            written = false;
        }
        // Runs whether stop() succeeded or not, so the camera is always relocked before the
        // surface or preview uses it.
        releaseRecorder();
        mPart.endTime = System.currentTimeMillis();
        // Duration in milliseconds: a take started at 1000 and ended at 13500 gets 12500.
        mPart.duration = (int) (mPart.endTime - mPart.startTime);

        // Only a user stop with a written file reaches the preview; the media object carries the
        // part and output paths, "output" names the temporary take, and "mediaCodec" is 0.
        if (keep && written) {
            Intent intent = new Intent(this, MediaPreviewActivity.class);
            intent.putExtra("extra_media_object", mMediaObject);
            intent.putExtra("output", mTempPath);
            intent.putExtra("mediaCodec", 0);
            startActivity(intent);
            finish();
        } else {
            // Undoes startRecord: the part is removed, the temp file deleted and the timer
            // cleared, so the next tap starts a fresh take on the same paths.
            mMediaObject.getMedaParts().remove(mPart);
            FileUtils.deleteFile(mTempPath);
            mTimerView.setText("");
            // Only a stop the user asked for reports the failure; a take dropped from
            // surfaceDestroyed ends silently.
            if (keep) {
                CommonHelper.display(this, R.string.error_app_internal_recorder);
            }
        }
    }

    /**
     * The null checks let it run after a setup that failed partway, or when the camera has already
     * been released.
     */
    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            mCamera.lock();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending timer post so it does not run after the screen is gone.
        mHandler.removeCallbacks(mTimerTask);
        super.onDestroy();
    }
}
