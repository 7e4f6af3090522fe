/*
 * Carries an audio file path and a duration, both set through setters since only the default
 * constructor exists; until then they are null and 0.
 */
package com.teltenex.app.android.event;

public class AudioRecorderHelloCompletedEvent {

    private String helloAudioFile;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private long duration;

    public String getHelloAudioFile() {
        return helloAudioFile;
    }

    public void setHelloAudioFile(String helloAudioFile) {
        this.helloAudioFile = helloAudioFile;
    }
}
