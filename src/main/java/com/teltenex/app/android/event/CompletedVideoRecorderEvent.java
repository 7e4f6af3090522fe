package com.teltenex.app.android.event;

/**
 * A recorded video is finished; videoPath is the file kept (null when none is named) and
 * coverPath its cover image.
 */
public class CompletedVideoRecorderEvent {

    private String videoPath;
    private String coverPath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
