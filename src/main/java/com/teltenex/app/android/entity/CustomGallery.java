/*
 * Holds one picker entry: a public image path, a modification date kept as text and an integer
 * duration, each with its own setter.
 */
package com.teltenex.app.android.entity;

import java.io.Serializable;

/**
 * One local image or video shown in the multi-photo picker.
 */
public class CustomGallery implements Serializable {

    public String imagePath;
    private String dateModified;
    private int duration;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
