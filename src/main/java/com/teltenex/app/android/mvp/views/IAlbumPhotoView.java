/*
 * Reports either a numeric error code with a message, or completion data as a plain string.
 */
package com.teltenex.app.android.mvp.views;

public interface IAlbumPhotoView {
    void showError(long code, String message);
    void onCompleted(String data);
}
