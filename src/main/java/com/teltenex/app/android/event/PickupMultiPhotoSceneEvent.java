package com.teltenex.app.android.event;

import java.util.List;

/**
 * Local paths of the photos picked to add scenes to the story with the given id (0 for a new
 * story).
 */
public class PickupMultiPhotoSceneEvent {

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
