/*
 * Carries an image path string and a pickup source string; the constructor fills the path, while
 * the source stays null until setPickupSource.
 */
package com.teltenex.app.android.event;

public class TakePhotoSingleImageEvent {

    private String imageUrlPath;

    private String pickupSource;

    public String getPickupSource() {
        return pickupSource;
    }

    public void setPickupSource(String pickupSource) {
        this.pickupSource = pickupSource;
    }

    /**
     * The parameter is named pictureUrlPath but is stored in imageUrlPath.
     */
    public TakePhotoSingleImageEvent(String pictureUrlPath) {
        this.imageUrlPath = pictureUrlPath;
    }

    public String getImageUrlPath() {
        return imageUrlPath;
    }

    public void setImageUrlPath(String imageUrlPath) {
        this.imageUrlPath = imageUrlPath;
    }
}
