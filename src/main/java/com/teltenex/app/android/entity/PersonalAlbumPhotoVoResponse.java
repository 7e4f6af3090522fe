/*
 * Reply envelope with a status, a message and a list of PersonalAlbumPhotoVo entries, each pairing
 * a photo id with its URL.
 */
package com.teltenex.app.android.entity;

import java.util.List;

/**
 * Server reply with the photos of a personal album.
 */
public class PersonalAlbumPhotoVoResponse {

    private int status;
    private String message;
    /**
     * Stays null until setData is called, so check it before iterating.
     */
    private List<PersonalAlbumPhotoVo> data;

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

    public List<PersonalAlbumPhotoVo> getData() {
        return data;
    }

    public void setData(List<PersonalAlbumPhotoVo> data) {
        this.data = data;
    }
}
