/*
 * Carries one story id as a long, zero until setmStoryId is called.
 */
package com.teltenex.app.android.event;

/**
 * 更新面板每个场景的设置事件
 */
public class UpdateStorySceneTransDescEvent {

    /**
     * 故事ID
     */
    private long mStoryId;

    public long getmStoryId() {
        return mStoryId;
    }

    public void setmStoryId(long mStoryId) {
        this.mStoryId = mStoryId;
    }
}
