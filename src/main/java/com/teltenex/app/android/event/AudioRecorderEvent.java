package com.teltenex.app.android.event;

/**
 * A recorded hello voice: the file and its length.
 */
public class AudioRecorderEvent {

    private String filePath;
    private long duration;

    public AudioRecorderEvent(String filePath, long duration) {
        this.filePath = filePath;
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDuration() {
        return duration;
    }
}
