package com.teltenex.app.android.provider.upload;

import android.util.Log;

/**
 * Logging switches of the upload manager. Both follow the log level of the "UploadManager" tag,
 * read once when the class loads ("setprop log.tag.UploadManager VERBOSE" turns both on).
 */
public class Constants {
    public static final String TAG = "UploadManager";

    /** Logs each request as it starts, ends and writes its file. */
    public static final boolean LOGV = Log.isLoggable(TAG, Log.DEBUG);

    /** Logs every broadcast and response detail as well. */
    public static final boolean LOGVV = Log.isLoggable(TAG, Log.VERBOSE);
}
