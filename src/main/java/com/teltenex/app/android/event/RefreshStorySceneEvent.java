/*
 * Carries a story id and an int code, both zero until their setters are called, since only the
 * default constructor exists.
 */
package com.teltenex.app.android.event;

/**
 * 刷新故事列表
 */
public class RefreshStorySceneEvent {

    private int code;

    /**
     * 故事ID
     */
    private long storyId;

    public long getStoryId() {
        return storyId;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
