package com.teltenex.app.android.provider.downloads;

/**
 * Wraps a DownloadManager for the code that handles finished downloads.
 */
public class DownloadManagerPro {
    private final DownloadManager mDownloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        mDownloadManager = downloadManager;
    }
}
