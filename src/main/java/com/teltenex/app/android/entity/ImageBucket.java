/*
 * Holds one album's name, an item count and a list of CustomGallery items, each set through
 * setters with no checks.
 */
package com.teltenex.app.android.entity;

import java.util.List;

/**
 * One album of local media with its items.
 */
public class ImageBucket {

    private String bucketName;
    /**
     * The count is set separately from imageList, so nothing here keeps it equal to the list size.
     */
    private int count;
    private List<CustomGallery> imageList;

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CustomGallery> getImageList() {
        return imageList;
    }

    public void setImageList(List<CustomGallery> imageList) {
        this.imageList = imageList;
    }
}
