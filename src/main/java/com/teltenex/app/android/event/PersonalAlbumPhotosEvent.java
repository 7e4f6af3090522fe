/*
 * Wraps a single photo string supplied at construction and replaceable through setAlbumPhoto;
 * there is no no-argument constructor.
 */
package com.teltenex.app.android.event;

public class PersonalAlbumPhotosEvent {
    private String albumPhoto;

    public PersonalAlbumPhotosEvent(String albumPhoto){
        this.albumPhoto = albumPhoto;
    }


    public String getAlbumPhoto() {
        return albumPhoto;
    }

    public void setAlbumPhoto(String albumPhoto) {
        this.albumPhoto = albumPhoto;
    }
}
