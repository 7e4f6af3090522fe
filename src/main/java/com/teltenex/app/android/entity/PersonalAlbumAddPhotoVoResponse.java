/*
 * Reply envelope whose data is a list of the String ids that the server gave to newly added album
 * photos.
 */
package com.teltenex.app.android.entity;

import java.util.List;

/**
 * Server reply to adding album photos: the ids of the new photos.
 */
public class PersonalAlbumAddPhotoVoResponse {

    private int status;
    private String message;
    /**
     * The ids are Strings, the same type as PersonalAlbumPhotoVo.photoId, so they can be matched
     * against it without conversion.
     */
    private List<String> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
