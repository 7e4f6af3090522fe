/*
 * Adapts picker results to the image viewer by overriding its two input hooks, which the parent
 * calls from onCreate before building the pager.
 */
package com.teltenex.app.android.activities;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Full-screen preview of picker items: the images of "extra_image_items", starting at
 * "selected_image_position", shown like ImageViewPagerActivity.
 */
public class ImagePreviewActivity extends ImageViewPagerActivity {

    @Override
    public String getPageName() {
        return "Activity_Image_Preview";
    }

    @Override
    protected ArrayList<String> readImageList() {
        ArrayList<ImageItem> items = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        ArrayList<String> paths = new ArrayList<String>();
        // Only each item's path is kept, in the same order, so the start position still points at
        // the selected image.
        for (ImageItem item : items) {
            paths.add(item.path);
        }
        return paths;
    }

    @Override
    protected int readStartPosition() {
        return getIntent().getIntExtra("selected_image_position", 0);
    }
}
