/*
 * Holds one story id as a long, set by the constructor and replaceable through the setter.
 */
package com.teltenex.app.android.event;

public class ReSortStoryEvent {

    private long mStoryId;

    public ReSortStoryEvent(long mStoryId) {
        this.mStoryId = mStoryId;
    }

    public long getmStoryId() {
        return mStoryId;
    }

    public void setmStoryId(long mStoryId) {
        this.mStoryId = mStoryId;
    }
}
