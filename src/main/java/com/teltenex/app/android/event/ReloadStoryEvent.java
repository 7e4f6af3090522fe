/*
 * Holds a story id as an int, zero until setStoryId is called.
 */
package com.teltenex.app.android.event;

public class ReloadStoryEvent {

    private int storyId;

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }
}
