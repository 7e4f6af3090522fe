/*
 * Carries an image path set at construction and a source tag that only setPickupSource fills in.
 */
package com.teltenex.app.android.event;

public class PickupSingleImageEvent {

    public String getPickupSource() {
        return pickupSource;
    }

    public void setPickupSource(String pickupSource) {
        this.pickupSource = pickupSource;
    }

    private String pickupSource; //由哪个页面发出的  ex:SettingFragment   audio


    private String imageUrlPath;
    /**
     * pickupSource is left null here, so a receiver that branches on it must handle null.
     */
    public PickupSingleImageEvent(String imageUrl){
        this.imageUrlPath = imageUrl;
    }
    public String getImageUrlPath() {
        return imageUrlPath;
    }

    public void setImageUrlPath(String imageUrlPath) {
        this.imageUrlPath = imageUrlPath;
    }
}
