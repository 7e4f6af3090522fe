/*
 * Carries a photo id and an optional local URL.
 */
package com.teltenex.app.android.event;

public class PersonalAlbumPhotosRemoveEvent {
    private String photoId;
    private String localUrl;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    /**
     * Leaves localUrl null until setLocalUrl is called.
     */
    public PersonalAlbumPhotosRemoveEvent(String photoId){
        this.photoId = photoId;
    }
    /**
     * Takes localUrl first and photoId second, the reverse of the field order; both are Strings,
     * so swapped arguments still compile.
     */
    public PersonalAlbumPhotosRemoveEvent(String localUrl, String photoId){
        this.localUrl = localUrl;
        this.photoId = photoId;
    }

}
