package com.teltenex.app.android.event;

import java.util.List;

/**
 * Photos picked for a story, handed to the background handler that creates the scenes.
 */
public class PickupMultiPhotoSceneDataEvent {

    private long storyId;
    private List<String> photos;

    public long getStoryId() {
        return storyId;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
