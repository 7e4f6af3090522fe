package com.teltenex.app.android.event;

/**
 * The video player started (true) or stopped (false) playing.
 */
public class VideoPlayerEvent {

    private boolean playStatus;

    public VideoPlayerEvent() {
    }

    public VideoPlayerEvent(boolean playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }
}
