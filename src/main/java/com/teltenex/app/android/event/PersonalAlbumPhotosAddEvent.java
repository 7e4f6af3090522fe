/*
 * Carries a photo string plus a local URL and a resource URL; the two constructors differ only in
 * whether the local URL is given.
 */
package com.teltenex.app.android.event;

public class PersonalAlbumPhotosAddEvent {
    private String albumPhoto;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    private String localUrl;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    private String resourceUrl;

    /**
     * Leaves localUrl null, so receivers must check it before use; setLocalUrl can fill it in
     * later.
     */
    public PersonalAlbumPhotosAddEvent(String albumPhoto,String resourceUrl){
        this.albumPhoto = albumPhoto;
        this.resourceUrl = resourceUrl;
    }

    /**
     * Argument order is album photo, then local URL, then resource URL.
     */
    public PersonalAlbumPhotosAddEvent(String albumPhoto, String localUrl,String resourceUrl){
        this.albumPhoto = albumPhoto;
        this.localUrl = localUrl;
        this.resourceUrl =resourceUrl;
    }


    public String getAlbumPhoto() {
        return albumPhoto;
    }

    public void setAlbumPhoto(String albumPhoto) {
        this.albumPhoto = albumPhoto;
    }
}
