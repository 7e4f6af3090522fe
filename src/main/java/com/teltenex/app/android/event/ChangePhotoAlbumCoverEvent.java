/*
 * Wraps one image URL string given at construction, read and replaced through getuImageUrl and
 * setuImageUrl.
 */
package com.teltenex.app.android.event;

public class ChangePhotoAlbumCoverEvent {
    private String uImageUrl;

    public ChangePhotoAlbumCoverEvent(String uImageUrl) {
        this.uImageUrl = uImageUrl;
    }

    public String getuImageUrl() {
        return uImageUrl;
    }

    public void setuImageUrl(String uImageUrl) {
        this.uImageUrl = uImageUrl;
    }
}
