package com.teltenex.app.android.event;

/**
 * A scene image was cropped; url is the local path of the cropped image.
 */
public class UpdateCropImageEvent {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
