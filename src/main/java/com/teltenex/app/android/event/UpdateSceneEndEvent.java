/*
 * Carries one scene id as a long, zero until setSceneId is called.
 */
package com.teltenex.app.android.event;

public class UpdateSceneEndEvent {

    private long sceneId;

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }
}
