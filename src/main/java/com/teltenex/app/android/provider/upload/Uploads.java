package com.teltenex.app.android.provider.upload;

import android.net.Uri;

/**
 * The contract of the uploads provider (authority com.solderen.story.uploads): its URIs, the
 * columns of its one table, and the status codes stored in the "status" column.
 */
public final class Uploads {
    public static final String AUTHORITY = "com.solderen.story.uploads";

    /** The rows of this app's uploads; a row is CONTENT_URI/<_id>. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_uploads");

    /** Every row of the provider; UploadService and UploadInfo work through this one. */
    public static final Uri ALL_UPLOADS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/all_uploads");

    public static final String _ID = "_id";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_FILE_NAME_HINT = "hint";
    public static final String _DATA = "_data";
    public static final String COLUMN_MIME_TYPE = "mimetype";
    public static final String COLUMN_DESTINATION = "destination";
    public static final String COLUMN_VISIBILITY = "visibility";
    public static final String COLUMN_CONTROL = "control";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_FAILED_CONNECTIONS = "numfailed";
    /** Holds the retry-after delay of the last attempt. */
    public static final String COLUMN_RETRY_AFTER = "method";
    public static final String COLUMN_LAST_MODIFICATION = "lastmod";
    public static final String COLUMN_NOTIFICATION_PACKAGE = "notificationpackage";
    public static final String COLUMN_NOTIFICATION_CLASS = "notificationclass";
    public static final String COLUMN_USER_AGENT = "useragent";
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
    public static final String COLUMN_ETAG = "etag";
    public static final String COLUMN_NO_INTEGRITY = "no_integrity";
    /** For a file upload the row id of its story's upload; for a story upload the story id. */
    public static final String COLUMN_TITLE = "title";
    /** The local story id. */
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_IS_PUBLIC_API = "is_public_api";
    public static final String COLUMN_ALLOWED_NETWORK_TYPES = "allowed_network_types";
    public static final String COLUMN_ALLOW_ROAMING = "allow_roaming";
    public static final String COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI = "is_visible_in_downloads_ui";
    public static final String COLUMN_MAX_PROGRESS = "max_progress";
    public static final String COLUMN_LOCAL_STORY_ID = "local_story_id";

    /** "control": 0 run, 1 paused by the app. */
    public static final int CONTROL_RUN = 0;
    public static final int CONTROL_PAUSED = 1;

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED_BY_APP = 193;

    /** Request flags of "allowed_network_types" (UploaderManager.Request.setAllowedNetworkTypes). */
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 1 << 1;

    private Uploads() {
    }

    /** 4xx and 5xx statuses are errors. */
    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }

    /** An upload is over when it succeeded (2xx) or failed (4xx, 5xx). */
    public static boolean isStatusCompleted(int status) {
        return (status >= 200 && status < 300) || isStatusError(status);
    }
}
