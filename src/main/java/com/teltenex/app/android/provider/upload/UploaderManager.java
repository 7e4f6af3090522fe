package com.teltenex.app.android.provider.upload;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * The app's upload manager, shaped like the platform DownloadManager: a request for one file (or
 * for a whole story) is stored as a row of the uploads provider, whose service then runs it.
 */
public class UploaderManager {
    /**
     * Rows of the calling app, and rows of every app.
     */
    private static final Uri MY_UPLOADS_URI = Uri.parse("content://com.solderen.story.uploads/my_uploads");
    private static final Uri ALL_UPLOADS_URI = Uri.parse("content://com.solderen.story.uploads/all_uploads");

    private final ContentResolver mResolver;
    private final String mPackageName;
    private Uri mBaseUri = MY_UPLOADS_URI;

    public UploaderManager(ContentResolver resolver, String packageName) {
        mResolver = resolver;
        mPackageName = packageName;
    }

    /**
     * Whether later calls on existing uploads see the rows of every app or only this one's.
     */
    public void setAccessAllDownloads(boolean accessAllDownloads) {
        mBaseUri = accessAllDownloads ? ALL_UPLOADS_URI : MY_UPLOADS_URI;
    }

    /**
     * Stores the request; the upload starts when the service picks the row up.
     *
     * @return the id of the upload row
     */
    public long enqueue(Request request) {
        ContentValues values = request.toContentValues(mPackageName);
        Uri uploadUri = mResolver.insert(MY_UPLOADS_URI, values);
        return Long.parseLong(uploadUri.getLastPathSegment());
    }

    /**
     * Marks the upload paused by the app, so the service does not start it again.
     */
    public void pauseUpload(long id) {
        ContentValues values = new ContentValues();
        values.put(Uploads.COLUMN_CONTROL, Uploads.CONTROL_PAUSED);
        values.put(Uploads.COLUMN_STATUS, Uploads.STATUS_PAUSED_BY_APP);
        mResolver.update(ContentUris.withAppendedId(mBaseUri, id), values, null, null);
    }

    /**
     * One upload: the file (or story) at uri and how it is to be run.
     */
    public static class Request {
        /**
         * Visibility values of the running notification.
         */
        private static final int VISIBILITY_VISIBLE = 0;
        private static final int VISIBILITY_HIDDEN = 2;
        /**
         * Destination values: a file the caller named, or none.
         */
        private static final int DESTINATION_FILE_URI = 4;
        private static final int DESTINATION_CACHE_PARTITION_PURGEABLE = 5;

        private final Uri mUri;
        private Uri mDestinationUri;
        private String mTitle;
        private String mDescription;
        private String mMimeType;
        private int mAllowedNetworkTypes = ~0;
        private boolean mRoamingAllowed = true;
        private boolean mIsVisibleInDownloadsUi = true;
        private boolean mShowNotification = true;
        private int mMaxProgress;
        private long mLocalStoryId;

        public Request(Uri uri) {
            mUri = uri;
        }

        public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File base = Environment.getExternalStoragePublicDirectory(dirType);
            mDestinationUri = Uri.withAppendedPath(Uri.fromFile(base), subPath);
            return this;
        }

        public Request setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Request setDescription(String description) {
            mDescription = description;
            return this;
        }

        public Request setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public Request setShowRunningNotification(boolean show) {
            mShowNotification = show;
            return this;
        }

        public Request setAllowedNetworkTypes(int flags) {
            mAllowedNetworkTypes = flags;
            return this;
        }

        public Request setAllowedOverRoaming(boolean allowed) {
            mRoamingAllowed = allowed;
            return this;
        }

        public Request setVisibleInDownloadsUi(boolean isVisible) {
            mIsVisibleInDownloadsUi = isVisible;
            return this;
        }

        /**
         * Number of files of the story this upload belongs to.
         */
        public Request setMaxProgress(int maxProgress) {
            mMaxProgress = maxProgress;
            return this;
        }

        /**
         * Local row id of the story this upload belongs to.
         */
        public Request setLocalStoryId(long localStoryId) {
            mLocalStoryId = localStoryId;
            return this;
        }

        ContentValues toContentValues(String packageName) {
            ContentValues values = new ContentValues();
            values.put("uri", mUri.toString());
            values.put("is_public_api", true);
            values.put("notificationpackage", packageName);
            if (mDestinationUri != null) {
                values.put("destination", DESTINATION_FILE_URI);
                values.put("hint", mDestinationUri.toString());
            } else {
                values.put("destination", DESTINATION_CACHE_PARTITION_PURGEABLE);
            }
            values.put("title", mTitle);
            values.put("description", mDescription);
            values.put("mimetype", mMimeType);
            values.put("visibility", mShowNotification ? VISIBILITY_VISIBLE : VISIBILITY_HIDDEN);
            values.put("allowed_network_types", mAllowedNetworkTypes);
            values.put("allow_roaming", mRoamingAllowed);
            values.put("is_visible_in_downloads_ui", mIsVisibleInDownloadsUi);
            values.put("max_progress", mMaxProgress);
            values.put("local_story_id", mLocalStoryId);
            return values;
        }
    }
}
