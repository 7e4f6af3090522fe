// Stand-in for the czt MP3 recorder (native LAME encoder, not served): there is no microphone or
// encoder here, so it writes a valid MP3 of silence lasting as long as the recording ran.
package com.czt.mp3recorder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    /** MPEG-1 Layer III, 128 kbit/s, 44100 Hz, mono: 417 bytes and 1152 samples per frame. */
    private static final int FRAME_SIZE = 417;
    private static final int FRAME_SAMPLES = 1152;
    private static final int SAMPLE_RATE = 44100;

    private final File mFile;
    private FileOutputStream mOutput;
    private long mStartTime;

    public MP3Recorder(File file) {
        mFile = file;
    }

    /**
     * Starts a new recording, emptying the file.
     */
    public void start() throws IOException {
        if (mOutput != null) {
            return;
        }
        mOutput = new FileOutputStream(mFile);
        mStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the recording: one silent frame per 1152 samples of elapsed time, at least one.
     */
    public void stop() {
        if (mOutput == null) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - mStartTime;
        long frames = Math.max(1, elapsed * SAMPLE_RATE / 1000 / FRAME_SAMPLES);
        // Header, then all-zero side info and no main data: a frame that decodes to silence.
        byte[] frame = new byte[FRAME_SIZE];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC0;
        try {
            for (long i = 0; i < frames; i++) {
                mOutput.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                mOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOutput = null;
        }
    }

    public boolean isRecording() {
        return mOutput != null;
    }
}
