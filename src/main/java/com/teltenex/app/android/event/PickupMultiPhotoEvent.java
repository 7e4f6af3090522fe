package com.teltenex.app.android.event;

import java.util.List;

/**
 * Local paths of the photos picked in the multi-photo picker; pickupSource is the "source"
 * tag of the screen that opened the picker.
 */
public class PickupMultiPhotoEvent {

    private List<String> photos;
    private String pickupSource;

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getPickupSource() {
        return pickupSource;
    }

    public void setPickupSource(String pickupSource) {
        this.pickupSource = pickupSource;
    }
}
