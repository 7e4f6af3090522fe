/*
 * Wraps one image path string given to the constructor, stored under imageUrlPath and replaceable
 * through its setter.
 */
package com.teltenex.app.android.event;

public class PickupSingleChangeImageEvent {
    private String imageUrlPath;
    public PickupSingleChangeImageEvent(String imageUrl){
        this.imageUrlPath = imageUrl;
    }
    public String getImageUrlPath() {
        return imageUrlPath;
    }

    public void setImageUrlPath(String imageUrlPath) {
        this.imageUrlPath = imageUrlPath;
    }
}
