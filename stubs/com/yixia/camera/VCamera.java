// Stand-in for the Yixia camera SDK (not served): the SDK's settings; only the cache directory
// is read, here the app's own external cache folder (its internal cache when that is missing).
package com.yixia.camera;

import android.content.Context;

import com.teltenex.app.android.DouDouApplication;

import java.io.File;

public class VCamera {

    public static String getVideoCachePath() {
        Context context = DouDouApplication.getContext();
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getPath();
    }
}
