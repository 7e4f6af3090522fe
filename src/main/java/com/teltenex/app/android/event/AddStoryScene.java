/*
 * Holds one EventScene, set only through the setter since no constructor takes it, so it is null
 * until then.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.EventScene;

public class AddStoryScene {
    private EventScene scene;

    public EventScene getScene() {
        return scene;
    }

    public void setScene(EventScene scene) {
        this.scene = scene;
    }
}
