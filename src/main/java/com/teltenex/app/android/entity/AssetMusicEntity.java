/*
 * Holds a music entry: a name, a resource path and a checked flag, each with a plain getter and
 * setter.
 */
package com.teltenex.app.android.entity;

public class AssetMusicEntity {

    private boolean isChecked;
    private String musicName;
    private String musicResPath;

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The setter is named setIsChecked while the getter is isChecked(), so callers must use these
     * exact names.
     */
    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicResPath() {
        return musicResPath;
    }

    public void setMusicResPath(String musicResPath) {
        this.musicResPath = musicResPath;
    }

}
