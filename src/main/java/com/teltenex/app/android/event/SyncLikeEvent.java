/*
 * Carries one long talker value, given to the constructor and readable through getmTalker or
 * replaceable via setmTalker.
 */
package com.teltenex.app.android.event;

/**
 * 同步Like事件
 */
public class SyncLikeEvent {

    private long mTalker;

    public long getmTalker() {
        return mTalker;
    }

    public void setmTalker(long mTalker) {
        this.mTalker = mTalker;
    }

    public SyncLikeEvent(long mTalker) {
        this.mTalker = mTalker;
    }
}
