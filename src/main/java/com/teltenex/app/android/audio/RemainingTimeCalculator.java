package com.teltenex.app.android.audio;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/**
 * Checks before recording that the storage the recording goes to has room left.
 */
public class RemainingTimeCalculator {

    /**
     * Storage location 0: the external storage, where the app keeps its recordings. Any other
     * location is the app's internal files directory.
     */
    public static final int STORAGE_LOCATION_EXTERNAL = 0;

    /**
     * Less free space than this is treated as full.
     */
    private static final long MIN_FREE_BYTES = 64 * 1024;

    private final Activity mActivity;
    private File mStorageDirectory;

    public RemainingTimeCalculator(Activity activity) {
        mActivity = activity;
        reset();
    }

    /**
     * Goes back to the default location, the external storage.
     */
    public void reset() {
        mStorageDirectory = Environment.getExternalStorageDirectory();
    }

    public void setStoragePath(int location) {
        if (location == STORAGE_LOCATION_EXTERNAL) {
            mStorageDirectory = Environment.getExternalStorageDirectory();
        } else {
            mStorageDirectory = mActivity.getFilesDir();
        }
    }

    public boolean diskSpaceAvailable() {
        return mStorageDirectory.getUsableSpace() > MIN_FREE_BYTES;
    }
}
