package com.teltenex.app.android.utils;

import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * The app's cache: its internal and external cache directories and the image loaders' caches.
 */
public class AppCache {

    /**
     * Size of both cache directories, for display (for example "1.2 MB").
     */
    public static String getAppCacheSize(Activity activity) {
        long size = sizeOf(activity.getCacheDir()) + sizeOf(activity.getExternalCacheDir());
        return Formatter.formatFileSize(activity, size);
    }

    /**
     * Clears the image caches, then deletes everything in both cache directories.
     */
    public static void clearAppCache(Context context) {
        clearImgCache(context);
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Clears the memory and disk caches of both image loaders.
     */
    public static void clearImgCache(Context context) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        Fresco.getImagePipeline().clearCaches();
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
