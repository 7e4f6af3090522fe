/*
 * Wraps one EventScene; it stays null until setScene is called, since only the default constructor
 * exists.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.EventScene;

/**
 * 更新面板每个场景的配置事件
 */
public class UpdateStoryScene {

    /**
     * 场景
     */
    private EventScene scene;

    public EventScene getScene() {
        return scene;
    }

    public void setScene(EventScene scene) {
        this.scene = scene;
    }

}
