package com.teltenex.app.entity;

/**
 * Pixel size of a posted image, sent as JSON in PostResouceField.resourceInfo.
 */
public class ResourceInfo {

    private int resourceWidth;
    private int resourceHeight;

    public int getResourceWidth() {
        return resourceWidth;
    }

    public void setResourceWidth(int resourceWidth) {
        this.resourceWidth = resourceWidth;
    }

    public int getResourceHeight() {
        return resourceHeight;
    }

    public void setResourceHeight(int resourceHeight) {
        this.resourceHeight = resourceHeight;
    }
}
