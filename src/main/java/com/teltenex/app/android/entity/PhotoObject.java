/*
 * Derives a photo file path and a thumbnail path from one base path given to the constructor, and
 * keeps a key string with them. The two derived paths can later be replaced independently through
 * their setters.
 */
package com.teltenex.app.android.entity;

import java.io.Serializable;

public class PhotoObject implements Serializable {

    public String getmOutputPhotoPath() {
        return mOutputPhotoPath;
    }

    /**
     * This replaces only the photo path; the thumbnail path keeps its value from the constructor.
     */
    public void setmOutputPhotoPath(String mOutputPhotoPath) {
        this.mOutputPhotoPath = mOutputPhotoPath;
    }

    public String getmOutputPhotoThumbPath() {
        return mOutputPhotoThumbPath;
    }

    public void setmOutputPhotoThumbPath(String mOutputPhotoThumbPath) {
        this.mOutputPhotoThumbPath = mOutputPhotoThumbPath;
    }

    public String getmKey() {
        return mKey;
    }

    /**
     * The key is stored as given, with no check for null.
     */
    public void setmKey(String mKey) {
        this.mKey = mKey;
    }

    /**
     * Plain string concatenation is used, so a null path gives "null.jpg" and "null_thumb.jpg".
     */
    public PhotoObject(String key, String path) {
        mKey = key;
        mOutputDirectory = path;
        mOutputPhotoPath = path;

        // The photo path becomes path + ".jpg" and the thumbnail path becomes path + "_thumb.jpg".
        // For example, "/a/b" gives "/a/b.jpg" and "/a/b_thumb.jpg".
        mOutputPhotoPath = mOutputDirectory + ".jpg";
        mOutputPhotoThumbPath = mOutputDirectory + "_thumb.jpg";
    }

    /**
     * Holds the constructor's path exactly as given; both output paths are built from it by
     * appending a suffix.
     */
    private String mOutputDirectory;

    private String mOutputPhotoPath;

    private String mOutputPhotoThumbPath;

    private String mKey;
}
