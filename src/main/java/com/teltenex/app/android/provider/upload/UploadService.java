package com.teltenex.app.android.provider.upload;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import com.teltenex.app.android.provider.downloads.RealSystemFacade;
import com.teltenex.app.android.provider.downloads.SystemFacade;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs the rows of the uploads provider. On each start and each change of the provider it scans
 * the rows (on its own thread), starts an UploadThread for each row that is ready, and stops
 * itself once no row is left to run.
 */
public class UploadService extends Service {
    /** Bucket of the photos ("image/JPEG"); everything else goes to the video bucket. */
    static final String STORY_BUCKET = "oss-solderen-story";
    static final String VIDEO_BUCKET = "oss-solderen-video";

    private SystemFacade mSystemFacade;
    private UploadManagerContentObserver mObserver;

    /** The uploads last read, by row id; only the update thread touches it. */
    private final Map<Long, UploadInfo> mUploads = new HashMap<Long, UploadInfo>();

    private UpdateThread mUpdateThread;
    private boolean mPendingUpdate;

    /**
     * Rescans the provider whenever one of its rows changes.
     */
    private class UploadManagerContentObserver extends ContentObserver {
        public UploadManagerContentObserver() {
            super(null);
        }

        @Override
        public void onChange(final boolean selfChange) {
            updateFromProvider();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mSystemFacade == null) {
            mSystemFacade = new RealSystemFacade(this);
        }
        mObserver = new UploadManagerContentObserver();
        getContentResolver().registerContentObserver(Uploads.ALL_UPLOADS_CONTENT_URI, true, mObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateFromProvider();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(mObserver);
        super.onDestroy();
    }

    /**
     * Asks for a scan; scans asked for while one runs are done by the same thread afterwards.
     */
    private void updateFromProvider() {
        synchronized (this) {
            mPendingUpdate = true;
            if (mUpdateThread == null) {
                mUpdateThread = new UpdateThread();
                mUpdateThread.start();
            }
        }
    }

    private class UpdateThread extends Thread {
        public UpdateThread() {
            super("Upload Service");
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            boolean keepService = false;
            for (;;) {
                synchronized (UploadService.this) {
                    if (!mPendingUpdate) {
                        mUpdateThread = null;
                        if (!keepService) {
                            stopSelf();
                        }
                        return;
                    }
                    mPendingUpdate = false;
                }
                keepService = scan();
            }
        }
    }

    /**
     * Reads every row, starts the ready ones and forgets the deleted ones.
     *
     * @return whether some row is still to be run (not completed and not paused)
     */
    private boolean scan() {
        boolean keepService = false;
        Set<Long> idsNoLongerInDatabase = new HashSet<Long>(mUploads.keySet());
        Cursor cursor = getContentResolver().query(Uploads.ALL_UPLOADS_CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(Uploads._ID));
                idsNoLongerInDatabase.remove(id);
                UploadInfo info = mUploads.get(id);
                if (info == null) {
                    info = new UploadInfo(this, mSystemFacade);
                    mUploads.put(id, info);
                }
                info.updateFromDatabase(cursor);
                if (info.isReadyToStart()) {
                    startUpload(info);
                }
                if (!Uploads.isStatusCompleted(info.mStatus) && info.mControl != Uploads.CONTROL_PAUSED) {
                    keepService = true;
                }
            }
        } finally {
            cursor.close();
        }
        for (Long id : idsNoLongerInDatabase) {
            mUploads.remove(id);
        }
        return keepService;
    }

    /**
     * Marks the row running and hands it to a new UploadThread.
     */
    private void startUpload(UploadInfo info) {
        if (Constants.LOGV) {
            Log.v(Constants.TAG, "Service spawning thread to handle upload " + info.mId);
        }
        info.mHasActiveThread = true;
        if (info.mStatus != Uploads.STATUS_RUNNING) {
            info.mStatus = Uploads.STATUS_RUNNING;
            ContentValues values = new ContentValues();
            values.put(Uploads.COLUMN_STATUS, info.mStatus);
            getContentResolver().update(info.getAllUploadsUri(), values, null, null);
        }
        new UploadThread(this, mSystemFacade, info, STORY_BUCKET, VIDEO_BUCKET).start();
    }
}
