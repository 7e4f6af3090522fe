package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.EventScene;

/**
 * The caption of the given scene was edited to text.
 */
public class UpdateStorySceneCaptionEvent {

    private EventScene scene;
    private String text;

    public EventScene getScene() {
        return scene;
    }

    public void setScene(EventScene scene) {
        this.scene = scene;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
