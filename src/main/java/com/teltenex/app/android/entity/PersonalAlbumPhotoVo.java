/*
 * Holds a photo's String id and its resource URL behind plain getters and setters.
 */
package com.teltenex.app.android.entity;

/**
 * One photo of a personal album.
 */
public class PersonalAlbumPhotoVo {

    /**
     * The id is kept as text, matching the ids returned by PersonalAlbumAddPhotoVoResponse.
     */
    private String photoId;
    private String resourceUrl;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
