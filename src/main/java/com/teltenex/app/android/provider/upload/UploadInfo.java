package com.teltenex.app.android.provider.upload;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.teltenex.app.android.provider.downloads.SystemFacade;

/**
 * One row of the uploads provider, as UploadService last read it, and what the UploadThread
 * running it asks about it (may it use the network, which URIs address it, whom to tell when it
 * is done).
 */
public class UploadInfo {
    /** Results of checkCanUseNetwork(). */
    public static final int NETWORK_OK = 1;
    public static final int NETWORK_NO_CONNECTION = 2;
    public static final int NETWORK_UNUSABLE_DUE_TO_SIZE = 3;
    public static final int NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE = 4;
    public static final int NETWORK_CANNOT_USE_ROAMING = 5;
    public static final int NETWORK_TYPE_DISALLOWED_BY_REQUESTOR = 6;

    public long mId;
    public String mUri;
    public String mHint;
    public String mFileName;
    public String mMimeType;
    public int mDestination;
    public int mControl;
    public int mStatus;
    public int mNumFailed;
    public String mUserAgent;
    public long mTotalBytes;
    public String mETag;
    public String mTitle;
    public String mDescription;
    public boolean mNoIntegrity;
    public boolean mIsPublicApi;
    public String mPackage;
    public String mClass;
    public int mAllowedNetworkTypes;
    public boolean mAllowRoaming;

    /** Set while an UploadThread runs this upload; never read from the provider. */
    public volatile boolean mHasActiveThread;

    private final Context mContext;
    private final SystemFacade mSystemFacade;

    public UploadInfo(Context context, SystemFacade systemFacade) {
        mContext = context;
        mSystemFacade = systemFacade;
    }

    /**
     * Copies the row at the cursor's position into the fields.
     */
    public synchronized void updateFromDatabase(Cursor cursor) {
        mId = getLong(cursor, Uploads._ID);
        mUri = getString(cursor, Uploads.COLUMN_URI);
        mHint = getString(cursor, Uploads.COLUMN_FILE_NAME_HINT);
        mFileName = getString(cursor, Uploads._DATA);
        mMimeType = getString(cursor, Uploads.COLUMN_MIME_TYPE);
        mDestination = (int) getLong(cursor, Uploads.COLUMN_DESTINATION);
        mControl = (int) getLong(cursor, Uploads.COLUMN_CONTROL);
        mStatus = (int) getLong(cursor, Uploads.COLUMN_STATUS);
        mNumFailed = (int) getLong(cursor, Uploads.COLUMN_FAILED_CONNECTIONS);
        mUserAgent = getString(cursor, Uploads.COLUMN_USER_AGENT);
        mTotalBytes = getLong(cursor, Uploads.COLUMN_TOTAL_BYTES);
        mETag = getString(cursor, Uploads.COLUMN_ETAG);
        mTitle = getString(cursor, Uploads.COLUMN_TITLE);
        mDescription = getString(cursor, Uploads.COLUMN_DESCRIPTION);
        mNoIntegrity = getLong(cursor, Uploads.COLUMN_NO_INTEGRITY) != 0;
        mIsPublicApi = getLong(cursor, Uploads.COLUMN_IS_PUBLIC_API) != 0;
        mPackage = getString(cursor, Uploads.COLUMN_NOTIFICATION_PACKAGE);
        mClass = getString(cursor, Uploads.COLUMN_NOTIFICATION_CLASS);
        mAllowedNetworkTypes = (int) getLong(cursor, Uploads.COLUMN_ALLOWED_NETWORK_TYPES);
        mAllowRoaming = getLong(cursor, Uploads.COLUMN_ALLOW_ROAMING) != 0;
    }

    private static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Whether UploadService should start a thread for this upload: it has none, the app has not
     * paused it, and it is waiting to run or was running when its process ended.
     */
    public boolean isReadyToStart() {
        return !mHasActiveThread && mControl != Uploads.CONTROL_PAUSED
                && (mStatus == Uploads.STATUS_PENDING || mStatus == Uploads.STATUS_RUNNING);
    }

    /**
     * Whether the upload may run on the current network: one must be connected, roaming only if
     * the request allows it, and (for requests made through UploaderManager) of a type among its
     * allowed network types.
     */
    public int checkCanUseNetwork() {
        Integer networkType = mSystemFacade.getActiveNetworkType();
        if (networkType == null) {
            return NETWORK_NO_CONNECTION;
        }
        if (!mAllowRoaming && mSystemFacade.isNetworkRoaming()) {
            return NETWORK_CANNOT_USE_ROAMING;
        }
        if (mIsPublicApi && (translateNetworkTypeToApiFlag(networkType) & mAllowedNetworkTypes) == 0) {
            return NETWORK_TYPE_DISALLOWED_BY_REQUESTOR;
        }
        return NETWORK_OK;
    }

    private static int translateNetworkTypeToApiFlag(int networkType) {
        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
                return Uploads.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return Uploads.NETWORK_WIFI;
            default:
                return 0;
        }
    }

    public String getLogMessageForNetworkError(int networkError) {
        switch (networkError) {
            case NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE:
                return "upload size exceeds recommended limit for mobile network";
            case NETWORK_UNUSABLE_DUE_TO_SIZE:
                return "upload size exceeds limit for mobile network";
            case NETWORK_NO_CONNECTION:
                return "no network connection available";
            case NETWORK_CANNOT_USE_ROAMING:
                return "upload cannot use the current network connection because it is roaming";
            case NETWORK_TYPE_DISALLOWED_BY_REQUESTOR:
                return "upload was requested to not use the current network type";
            default:
                return "unknown error with network connectivity";
        }
    }

    /**
     * The upload waits for another network because of its size. The app sets no size limits and
     * has no screen to ask the user, so this is only logged.
     */
    public void notifyPauseDueToSize(boolean isWifiRequired) {
        Log.i(Constants.TAG, "upload " + mId + " waits for " + (isWifiRequired ? "Wi-Fi" : "a cheaper network"));
    }

    public Uri getMyUploadsUri() {
        return getMyUploadsUri(mId);
    }

    public Uri getMyUploadsUri(long id) {
        return ContentUris.withAppendedId(Uploads.CONTENT_URI, id);
    }

    public Uri getAllUploadsUri() {
        return getAllUploadsUri(mId);
    }

    public Uri getAllUploadsUri(long id) {
        return ContentUris.withAppendedId(Uploads.ALL_UPLOADS_CONTENT_URI, id);
    }

    /**
     * Tells the requesting app that this file's upload is over ("extra_upload_id" = mId).
     */
    public void sendIntentIfRequested() {
        Intent intent = newCompleteIntent();
        if (intent != null) {
            intent.putExtra("extra_upload_id", mId);
            mSystemFacade.sendBroadcast(intent);
        }
    }

    /**
     * Tells the requesting app that every file of a story is uploaded: "extra_upload_level" is
     * "story", "extra_upload_id" the story's upload row and "extra_upload_story_id" the local
     * story id (UploadManagerBroadcastReceiver then publishes the story).
     */
    public void sendIntentIfRequested(long uploadId, long storyId) {
        Intent intent = newCompleteIntent();
        if (intent != null) {
            intent.putExtra("extra_upload_id", uploadId);
            intent.putExtra("extra_upload_level", "story");
            intent.putExtra("extra_upload_story_id", storyId);
            mSystemFacade.sendBroadcast(intent);
        }
    }

    /**
     * UPLOAD_COMPLETE for the requesting package; requests not made through UploaderManager need
     * a receiver class as well. Null when there is no one to tell.
     */
    private Intent newCompleteIntent() {
        if (mPackage == null) {
            return null;
        }
        Intent intent = new Intent("android.intent.action.UPLOAD_COMPLETE");
        if (mIsPublicApi) {
            intent.setPackage(mPackage);
        } else {
            if (mClass == null) {
                return null;
            }
            intent.setClassName(mPackage, mClass);
            intent.setData(getMyUploadsUri());
        }
        return intent;
    }
}
