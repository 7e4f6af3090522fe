package com.teltenex.app.android.event;

/**
 * All files of the local story with the given id are uploaded.
 */
public class StoryUploadCompletedEvent {

    private long storyId;

    public StoryUploadCompletedEvent() {
    }

    public StoryUploadCompletedEvent(long storyId) {
        this.storyId = storyId;
    }

    public long getStoryId() {
        return storyId;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }
}
