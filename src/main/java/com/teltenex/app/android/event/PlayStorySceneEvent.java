/*
 * Pairs a long story id with an int scene sequence number, both set through setters after default
 * construction and starting at 0.
 */
package com.teltenex.app.android.event;

public class PlayStorySceneEvent {

    private long storyId;
    private int sceneSeqNo;

    public int getSceneSeqNo() {
        return sceneSeqNo;
    }

    public void setSceneSeqNo(int sceneSeqNo) {
        this.sceneSeqNo = sceneSeqNo;
    }

    public long getStoryId() {
        return storyId;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }
}
