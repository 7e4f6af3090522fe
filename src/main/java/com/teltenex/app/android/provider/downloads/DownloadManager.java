package com.teltenex.app.android.provider.downloads;

import android.content.ContentResolver;

/**
 * The download twin of provider.upload.UploaderManager: the resolver the download rows are
 * reached through, and the package the requests are made for.
 */
public class DownloadManager {
    private final ContentResolver mResolver;
    private final String mPackageName;

    public DownloadManager(ContentResolver resolver, String packageName) {
        mResolver = resolver;
        mPackageName = packageName;
    }
}
