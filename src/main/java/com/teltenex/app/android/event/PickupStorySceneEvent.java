/*
 * Holds one EventScene in mEvenScene, set only by setmEvenScene since no constructor takes it.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.EventScene;

/**
 * 获取剧场景事件通知事件
 * */
public class PickupStorySceneEvent {


    private EventScene mEvenScene;

    public EventScene getmEvenScene() {
        return mEvenScene;
    }

    public void setmEvenScene(EventScene mEvenScene) {
        this.mEvenScene = mEvenScene;
    }
}
