/*
 * A lazily created singleton queries the media store's external images for each file path and
 * modification time, sorted newest first, and packs them all into one ImageBucket along with its
 * size. The context given to init is kept by the singleton and used by every later query.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.teltenex.app.android.entity.CustomGallery;
import com.teltenex.app.android.entity.ImageBucket;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's photo albums from the media store. init must be called before
 * buildImagesList.
 */
public class AlbumHelper {
    private static AlbumHelper sInstance;

    private Context mContext;

    private AlbumHelper() {
    }

    /**
     * Because it is synchronized, two threads calling at once get the same instance.
     */
    public static synchronized AlbumHelper getHelper() {
        if (sInstance == null) {
            sInstance = new AlbumHelper();
        }
        return sInstance;
    }

    public void init(Context context) {
        // Each call replaces the stored context, and the singleton keeps a reference to it for its
        // lifetime.
        mContext = context;
    }

    /**
     * All images of every album in one bucket, newest first; null when the media store cannot be
     * queried.
     */
    public ImageBucket buildImagesList() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return null;
        }
        List<CustomGallery> images = new ArrayList<CustomGallery>();
        try {
            while (cursor.moveToNext()) {
                CustomGallery image = new CustomGallery();
                // The indexes 0 and 1 follow the order of projection: DATA, the file path, then
                // DATE_MODIFIED.
                image.setImagePath(cursor.getString(0));
                image.setDateModified(String.valueOf(cursor.getLong(1)));
                images.add(image);
            }
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            cursor.close();
        }
        ImageBucket bucket = new ImageBucket();
        // An empty media store gives an empty bucket with count 0, not null.
        bucket.setCount(images.size());
        bucket.setImageList(images);
        return bucket;
    }
}
