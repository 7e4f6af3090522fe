/*
 * Runs one upload job on its own background thread and reports its state through the app's content
 * provider and broadcasts. run() exits early for items with no description or with a story-upload
 * content URI, holds a partial wake lock, checks the network, and chooses the story or video
 * bucket by MIME type. It then starts an asynchronous resumable OSS upload. The progress callback
 * writes byte counts, checks for pause or cancel and can cancel the stored task. The success
 * callback marks rows completed, and each failure path sends an UPLOAD_ERROR broadcast. The
 * remaining helpers handle destination files, HTTP statuses and database rows, passing failures up
 * as StopRequest status codes.
 */
package com.teltenex.app.android.provider.upload;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.provider.downloads.Helpers;
import com.teltenex.app.android.provider.downloads.SystemFacade;
import com.teltenex.app.android.service.ResuambleUploadForOSS;
import com.teltenex.app.android.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;
import java.util.Locale;

public class UploadThread extends Thread {

    private Context mContext;
    private SystemFacade mSystemFacade;
    private UploadInfo mInfo;
    /**
     * Bucket for uploads whose MIME type is "image/JPEG" in any letter case.
     */
    private String mStoryBucket;
    /**
     * Bucket for every other MIME type.
     */
    private String mVideoBucket;
    /** The running transfer, kept so that a pause or cancel seen in its progress can stop it. */
    private volatile OSSAsyncTask<ResumableUploadResult> mUploadTask;

    /**
     * Per-attempt values taken from the UploadInfo. A new instance is built in run() and again in
     * each callback, so flags set on one are not seen by another.
     */
    private static class State {
        public String mNewUri;
        public String mMimeType;
        public String mRequestUri;
        public String mFilename;
        public FileOutputStream mStream;
        public boolean mCountRetry = false;
        public int mRetryAfter = 0;
        public int mRedirectCount = 0;
        public boolean mGotData = false;
        /**
         * Parsed from mDescription only when it is non-empty; a non-numeric description makes the
         * constructor throw NumberFormatException.
         */
        public Long mStoryId;

        public State(UploadInfo info) {
            mMimeType = sanitizeMimeType(info.mMimeType);
            mRequestUri = info.mUri;
            mFilename = info.mFileName;
            if (info.mDescription != null && info.mDescription.length() > 0)
                mStoryId = Long.parseLong(info.mDescription);
        }
    }

    /**
     * Byte counts and header values for one transfer. onProgress creates a new instance on every
     * call, so nothing here carries over between calls.
     */
    private static class InnerState {
        public int mBytesSoFar = 0;
        public String mHeaderContentLength;
        public String mHeaderContentDisposition;
        public String mHeaderContentLocation;
        public String mHeaderETag;
        public boolean mContinuingDownload = false;
        public int mBytesNotified = 0;
        public long mTimeLastNotification = 0;
    }

    /**
     * Carries the final status code that the failure handler or database write should use, for
     * example 193 for paused, 195 for no network or 489 when a transfer cannot be resumed.
     */
    private class StopRequest extends Throwable {
        private static final long serialVersionUID = 1L;
        public int mFinalStatus;

        public StopRequest(int finalStatus, String message) {
            super(message);
            mFinalStatus = finalStatus;
        }

        public StopRequest(int finalStatus, String message, Throwable throwable) {
            super(message, throwable);
            mFinalStatus = finalStatus;
        }
    }

    /**
     * Thrown type that carries no data; it only marks a request to retry.
     */
    private class RetryDownload extends Throwable {
        private static final long serialVersionUID = 1L;
    }

    public UploadThread(Context context, SystemFacade systemFacade, UploadInfo info, String storyBucket, String videoBucket) {
        mContext = context;
        mSystemFacade = systemFacade;
        mInfo = info;
        mStoryBucket = storyBucket;
        mVideoBucket = videoBucket;
    }

    /**
     * Falls back to the fixed name "AndroidUploadManager" when the upload row has no user agent.
     */
    private String userAgent() {
        String userAgent = mInfo.mUserAgent;
        if (userAgent == null) {
            userAgent = "AndroidUploadManager";
        }
        return userAgent;
    }

    @Override
    public void run() {
        // With no description there is no story id to parse later, so the job returns without any
        // database write or broadcast. Items under the story uploads content URI are skipped the
        // same way.
        if (StringUtils.isEmpty(mInfo.mDescription) || mInfo.mUri.startsWith("content://com.solderen.story.uploads/story/")) {
            return;
        }

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // Built outside the try, so a parse failure in the constructor is not caught by the error
        // broadcast below.
        State state = new State(mInfo);
        PowerManager.WakeLock wakeLock = null;

        try {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // The lock covers only setup and the call that starts the transfer. Because that call
            // returns a task, the callbacks run after the finally block has released the lock.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "UploadManager");
            wakeLock.acquire();

            if (Constants.LOGV) {
                Log.v("UploadManager", "initiating download for " + mInfo.mUri);
            }

            Log.i("UploadManager", "Initiating request for upload " + mInfo.mId);

            final String file = state.mRequestUri.toString().replace("file://", "").replace("file:", "");
            // Check connectivity with upload policy
            checkConnectivity(state);

            Log.e("UploadManager", "upload file " + file + ": ");

            try {
                String type = mInfo.mMimeType;
                Log.e("UploadManager", "mMimeType " + mInfo.mMimeType + ": ");
                File uploadFile = new File(file);
                ResuambleUploadForOSS finalResumablePool;

                // "image/JPEG", in any letter case, goes to the story bucket. Every other type
                // goes to the video bucket.
                if (mInfo.mMimeType.equalsIgnoreCase("image/JPEG")) {
                    // The file's base name and its full path are passed together with the chosen
                    // bucket.
                    finalResumablePool = new ResuambleUploadForOSS(DouDouApplication.oss, mStoryBucket, uploadFile.getName(), uploadFile.getPath());
                } else {
                    finalResumablePool = new ResuambleUploadForOSS(DouDouApplication.oss, mVideoBucket, uploadFile.getName(), uploadFile.getPath());
                }

                // Starts the transfer and returns at once. The task is stored before progress
                // arrives, so onProgress can cancel it.
                mUploadTask = finalResumablePool.resumableUploadWithRecordPathSetting(new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {

                        String currentPath;
                        if (mInfo.mMimeType.equals("application/octet-stream")) {
                            currentPath = DouDouApplication.objectUrl(request.getObjectKey());
                        } else {
                            currentPath = DouDouApplication.objectUrl(request.getObjectKey());
                        }
                        // mDescription holds the story id here. run() already returned when it was
                        // empty.
                        long uploadedStoryId = Long.parseLong(mInfo.mDescription);
                        Log.e("UploadManager", "current upload progress's story ID: " + uploadedStoryId);
                        // Upload id recorded in preferences under "story_upload_id" plus the story
                        // id. It defaults to 0 when none was stored.
                        Long currentUploadId = PreferenceUtils.getLong("story_upload_id" + String.valueOf(uploadedStoryId), 0L);

                        try {
                            State curState = new State(mInfo);
                            Log.e("UploadManager", "[onSuccess] - Completed Single resource!");
                            // First write marks this single item's row as status 200 through
                            // getAllUploadsUri().
                            notifyUploadCompleted(200, curState.mCountRetry, curState.mRetryAfter, curState.mGotData, curState.mFilename, curState.mNewUri, curState.mMimeType);
                            // Cleared after the row is updated, so the item reads as no longer
                            // being handled by a thread.
                            mInfo.mHasActiveThread = false;

                            // A true result from updateCompleted leads to a second status-200
                            // write and a completion intent, both aimed at the upload id read from
                            // preferences. Filename is "" and uri is null, so no "uri" column is
                            // written.
                            if (ProviderUtils.getInstance().updateCompleted(mInfo.mId, currentPath)) {
                                Log.e("UploadManager", "[onSuccess] - Completed All resource!");
                                notifyUploadCompleted(200, curState.mCountRetry, curState.mRetryAfter, curState.mGotData, "", null, curState.mMimeType, currentUploadId, uploadedStoryId);
                            }

                        } catch (Throwable ex) {
                            Log.e("UploadManager", "Exception for id " + mInfo.mId + ": " + ex);
                        }

                        if (Constants.LOGV) {
                            Log.e("UploadManager", "upload completed for " + mInfo.mUri);
                        }

                        Log.e("UploadManager", "[onSuccess] - " + request.getObjectKey() + " upload success!");
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                        }

                        if (serviceException != null) {
                            Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                            Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                            Log.e("HostId", String.valueOf(serviceException.getHostId()));
                            Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                        }

                        long uploadedStoryId = Long.parseLong(mInfo.mDescription);
                        errorUpload(uploadedStoryId, mInfo.mId);
                    }
                },
                        new OSSProgressCallback<ResumableUploadRequest>() {
                            @Override
                            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {

                                Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);

                                // Fresh state per progress call. mGotData is set so that the
                                // progress report reflects that bytes have moved.
                                State curState = new State(mInfo);
                                curState.mGotData = true;
                                InnerState innerState = new InnerState();
                                // The compound assignment narrows the long currentSize to int.
                                // Because innerState is new, the result is just the current byte
                                // count, not a running sum.
                                innerState.mBytesSoFar += currentSize;
                                reportProgress(curState, innerState);

                                try {
                                    // A pause (control 1) or a cancel (status 490) throws here.
                                    // The catch cancels the running task instead of writing more
                                    // progress.
                                    checkPausedOrCanceled(curState);
                                } catch (StopRequest stop) {
                                    // The transfer stops here; the SDK then reports it to onFailure.
                                    if (mUploadTask != null) {
                                        mUploadTask.cancel();
                                    }
                                    // Returns before the provider update, so the cancelled
                                    // transfer's last progress is not recorded.
                                    return;
                                }
                                String currentPath;
                                if (mInfo.mMimeType.equals("application/octet-stream")) {
                                    currentPath = DouDouApplication.objectUrl(request.getObjectKey());
                                } else {
                                    currentPath = DouDouApplication.objectUrl(request.getObjectKey());
                                }
                                // Percent is integer division: 512 of 2048 bytes gives 25. A
                                // totalSize of 0 would throw ArithmeticException. The returned id
                                // is the story whose aggregate sizes are kept in preferences.
                                long updateStoryId = ProviderUtils.getInstance().updateProgress(mInfo.mId, (int) (currentSize * 100 / totalSize), currentPath, currentSize, totalSize);

                                long storyUploadTotalSize = PreferenceUtils.getLong("story_total_size" + String.valueOf(updateStoryId), 0L);
                                long storyUploadProgressSize = PreferenceUtils.getLong("story_progress_size" + String.valueOf(updateStoryId), 0L);
                                // Forwards the story's stored totals. The order (total, progress)
                                // matches reportProgressBySize's parameters.
                                reportProgressBySize(storyUploadTotalSize, storyUploadProgressSize);

                                Log.d("UploadManager", "[onProgress] - current upload " + request.getObjectKey() + " bytes: " + currentSize + " in total: " + totalSize);
                                Log.d("UploadManager", "[onProgress] - story upload " + storyUploadProgressSize + " in total: " + storyUploadTotalSize);
                            }
                        }
                );

            } catch (Exception e1) {
                // Covers errors while building the uploader or starting the task. It sends the
                // same UPLOAD_ERROR broadcast as a service failure.
                e1.printStackTrace();
                long uploadedStoryId = Long.parseLong(mInfo.mDescription);
                errorUpload(uploadedStoryId, mInfo.mId);
            }

        } catch (StopRequest error) {
            // Reached from checkConnectivity. The status code inside is only logged; the broadcast
            // carries just the ids.
            Log.w("UploadManager", "Aborting request for upload " + mInfo.mId + ": " + error.getMessage());
            long uploadedStoryId = Long.parseLong(mInfo.mDescription);
            errorUpload(uploadedStoryId, mInfo.mId);
        } catch (Throwable ex) {
            Log.w("UploadManager", "Exception for id " + mInfo.mId + ": " + ex);
            long uploadedStoryId = Long.parseLong(mInfo.mDescription);
            errorUpload(uploadedStoryId, mInfo.mId);
        } finally {
            // Released on every path out of run(), including the early failures.
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }

    /**
     * Limits delivery to receivers in this app's package. The extras carry the upload row id and
     * the story id, in that order of the parameters.
     */
    private void errorUpload(long uploadedStoryId, long currentUploadId) {
        final Intent intent = new Intent("android.intent.action.UPLOAD_ERROR");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("extra_upload_id", currentUploadId);
        intent.putExtra("extra_upload_story_id", uploadedStoryId);
        mContext.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Check if current connectivity is valid for this request.
     */
    private void checkConnectivity(State state) throws StopRequest {
        // 1 means usable. 3 and 4 both map to status 196 and differ only in the flag passed to
        // notifyPauseDueToSize. Any other value gives 195.
        int networkUsable = mInfo.checkCanUseNetwork();
        if (networkUsable != 1) {
            int status = 195;
            if (networkUsable == 3) {
                status = 196;
                mInfo.notifyPauseDueToSize(true);
            } else if (networkUsable == 4) {
                status = 196;
                mInfo.notifyPauseDueToSize(false);
            }
            throw new StopRequest(status, mInfo.getLogMessageForNetworkError(networkUsable));
        }
    }

    /**
     * setReadable(true, false) grants read to everyone because ownerOnly is false. The data is
     * then forced to storage by syncDestination.
     */
    private void finalizeDestinationFile(State state) throws StopRequest {
        // Makes the file readable by everyone. Write permissions and the owner and group ids stay
        // unchanged.
        new File(state.mFilename).setReadable(true, false);
        syncDestination(state);
    }

    /**
     * Called just before the thread finishes, regardless of status, to take any
     * necessary action on the downloaded file.
     */
    private void cleanupDestination(State state, int finalStatus) {
        closeDestination(state);
        // On an error status the partial file is deleted and the name is cleared, so a later
        // setupDestinationFile starts fresh instead of resuming.
        if (state.mFilename != null && Uploads.isStatusError(finalStatus)) {
            new File(state.mFilename).delete();
            state.mFilename = null;
        }
    }

    private void syncDestination(State state) {
        FileOutputStream downloadedFileStream = null;
        try {
            // Opened in append mode so the existing contents are not truncated. The stream exists
            // only to reach the descriptor for sync().
            downloadedFileStream = new FileOutputStream(state.mFilename, true);
            downloadedFileStream.getFD().sync();
        } catch (FileNotFoundException ex) {
            Log.w("UploadManager", "file " + state.mFilename + " not found: " + ex);
        } catch (SyncFailedException ex) {
            Log.w("UploadManager", "file " + state.mFilename + " sync failed: " + ex);
        } catch (IOException ex) {
            Log.w("UploadManager", "IOException trying to sync " + state.mFilename + ": " + ex);
        } catch (RuntimeException ex) {
            Log.w("UploadManager", "exception while syncing file: ", ex);
        } finally {
            if (downloadedFileStream != null) {
                try {
                    downloadedFileStream.close();
                } catch (IOException ex) {
                    Log.w("UploadManager", "IOException while closing synced file: ", ex);
                } catch (RuntimeException ex) {
                    Log.w("UploadManager", "exception while closing file: ", ex);
                }
            }
        }
    }

    /**
     * Close the destination output stream.
     */
    private void closeDestination(State state) {
        try {
            if (state.mStream != null) {
                state.mStream.close();
                // Nulled after closing, so a second call does nothing.
                state.mStream = null;
            }
        } catch (IOException ex) {
            if (Constants.LOGV) {
                Log.v("UploadManager", "exception when closing the file after download : " + ex);
            }
        }
    }

    /**
     * Check if the download has been paused or canceled, stopping the request
     * appropriately if it has been.
     */
    private void checkPausedOrCanceled(State state) throws StopRequest {
        // mControl is read under the UploadInfo lock. mStatus below is read outside it.
        synchronized (mInfo) {
            // Control value 1 is a pause request and yields status 193. Status 490 on the row
            // yields a 490 cancel.
            if (mInfo.mControl == 1) {
                throw new StopRequest(193, "download paused by owner");
            }
        }

        if (mInfo.mStatus == 490) {
            throw new StopRequest(490, "download canceled");
        }
    }

    private void reportProgress(State state, InnerState innerState) {
        long now = mSystemFacade.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("current_bytes", innerState.mBytesSoFar);
        // Writes only current_bytes, to this item's row from getMyUploadsUri().
        mContext.getContentResolver().update(mInfo.getMyUploadsUri(), values, null, null);
        // Records what was reported and when, on the InnerState passed in.
        innerState.mBytesNotified = innerState.mBytesSoFar;
        innerState.mTimeLastNotification = now;
    }

    private void reportProgressBySize(long totalSize, long uploadSize) {
        // Update the aggregate progress of the story upload whose id is kept in mTitle
        if (mInfo.mTitle != null && mInfo.mTitle.length() > 0) {
            try {
                Long storyId = Long.parseLong(mInfo.mTitle);
                ContentValues valuesStoryUpload = new ContentValues();
                valuesStoryUpload.put("current_bytes", uploadSize);
                valuesStoryUpload.put("total_bytes", totalSize);
                mContext.getContentResolver().update(mInfo.getMyUploadsUri(storyId), valuesStoryUpload, null, null);
            } catch (Exception ___) {
            }
        }
    }

    /**
     * Called when we've reached the end of the HTTP response stream, to update
     * the database and check for consistency.
     */
    private void handleEndOfStream(State state, InnerState innerState) throws StopRequest {
        ContentValues values = new ContentValues();
        values.put("current_bytes", innerState.mBytesSoFar);
        // Without a Content-Length header, the bytes received are taken as the total.
        if (innerState.mHeaderContentLength == null) {
            values.put("total_bytes", innerState.mBytesSoFar);
        }
        mContext.getContentResolver().update(mInfo.getAllUploadsUri(), values, null, null);

        // Example: header "1000" with 600 bytes received is a mismatch. With no ETag and integrity
        // required it stops with 489; otherwise the status comes from getFinalStatusForHttpError.
        final boolean lengthMismatched = (innerState.mHeaderContentLength != null)
                && (innerState.mBytesSoFar != Integer.parseInt(innerState.mHeaderContentLength));
        if (lengthMismatched) {
            if (cannotResume(innerState)) {
                throw new StopRequest(489, "mismatched content length");
            } else {
                throw new StopRequest(getFinalStatusForHttpError(state), "closed socket before end of file");
            }
        }
    }

    private boolean cannotResume(InnerState innerState) {
        // True only when some data was already received, integrity is required, and there is no
        // ETag to validate a resumed range.
        return innerState.mBytesSoFar > 0 && !mInfo.mNoIntegrity && innerState.mHeaderETag == null;
    }

    /**
     * Read some data from the HTTP response stream, handling I/O errors.
     *
     * @param data          buffer to use to read data
     * @param entityStream  stream for reading the HTTP response entity
     * @return the number of bytes actually read or -1 if the end of the stream
     * has been reached
     */
    private int readFromResponse(State state, InnerState innerState, byte[] data, InputStream entityStream) throws StopRequest {
        try {
            // Returns the count read, or -1 at end of stream, as InputStream.read does.
            return entityStream.read(data);
        } catch (IOException ex) {
            logNetworkState();
            // Progress so far is saved before the stop status is chosen, so a resumable attempt
            // knows where it stopped.
            ContentValues values = new ContentValues();
            values.put("current_bytes", innerState.mBytesSoFar);
            mContext.getContentResolver().update(mInfo.getAllUploadsUri(), values, null, null);
            if (cannotResume(innerState)) {
                String message = "while reading response: " + ex.toString() + ", can't resume interrupted download with no ETag";
                throw new StopRequest(489, message, ex);
            } else {
                throw new StopRequest(getFinalStatusForHttpError(state), "while reading response: " + ex.toString(), ex);
            }
        }
    }

    private void logNetworkState() {
    }

    /**
     * Read HTTP response headers and take appropriate action, including setting
     * up the destination file and updating the database.
     */
    private void processResponseHeaders(State state, InnerState innerState) throws StopRequest {
        // On a resume the destination and database fields were already set from the earlier
        // attempt, so this step is skipped.
        if (innerState.mContinuingDownload) {
            // ignore response headers on resume requests
            return;
        }

        readResponseHeaders(state, innerState);

        try {
            // A missing Content-Length is passed as size 0. A naming failure carries its own
            // status into the StopRequest.
            state.mFilename = Helpers.generateSaveFile(mContext, mInfo.mUri, mInfo.mHint, innerState.mHeaderContentDisposition,
                    innerState.mHeaderContentLocation, state.mMimeType, mInfo.mDestination,
                    innerState.mHeaderContentLength != null ? Long.parseLong(innerState.mHeaderContentLength) : 0,
                    mInfo.mIsPublicApi);
        } catch (Helpers.GenerateSaveFileError exc) {
            throw new StopRequest(exc.mStatus, exc.mMessage);
        }
        try {
            // Opens without append, so any existing file at that name is truncated.
            state.mStream = new FileOutputStream(state.mFilename);
        } catch (FileNotFoundException exc) {
            throw new StopRequest(492, "while opening destination file: " + exc.toString(), exc);
        }
        if (Constants.LOGV) {
            Log.v("UploadManager", "writing " + mInfo.mUri + " to " + state.mFilename);
        }

        updateDatabaseFromHeaders(state, innerState);
        // Network is checked again after the destination is set up, because it can change while
        // headers are handled.
        checkConnectivity(state);
    }

    /**
     * Update necessary database fields based on values of HTTP response
     * headers that have been read.
     */
    private void updateDatabaseFromHeaders(State state, InnerState innerState) {
        ContentValues values = new ContentValues();
        values.put("_data", state.mFilename);
        if (innerState.mHeaderETag != null) {
            values.put("etag", innerState.mHeaderETag);
        }
        if (state.mMimeType != null) {
            values.put("mimetype", state.mMimeType);
        }
        // total_bytes comes from the UploadInfo, not from the Content-Length header read into
        // innerState.
        values.put("total_bytes", mInfo.mTotalBytes);
        mContext.getContentResolver().update(mInfo.getAllUploadsUri(), values, null, null);
    }

    /**
     * Read headers from the HTTP response and store them into local state.
     */
    private void readResponseHeaders(State state, InnerState innerState) throws StopRequest {
    }

    /**
     * Check the HTTP response status and handle anything unusual (e.g. not
     * 200/206).
     */
    private void handleExceptionalStatus(State state, InnerState innerState) throws StopRequest, RetryDownload {
        // statusCode starts at 0, so the 200/206 comparison does not match and handleOtherStatus
        // decides the outcome.
        int statusCode = 0;

        // A resumed transfer expects 206 Partial Content; a new one expects 200.
        if (statusCode == (innerState.mContinuingDownload ? 206 : 200)) {
            // everything OK, proceed as normal
            return;
        }

        handleOtherStatus(state, innerState, statusCode);
    }

    /**
     * Handle a status that we don't know how to deal with properly.
     */
    private void handleOtherStatus(State state, InnerState innerState, int statusCode) throws StopRequest {
        int finalStatus;
        // Status codes already in the error range pass through unchanged. 3xx gives 493, a 200
        // reply to a resume gives 489 because it would restart from byte 0, and anything else
        // gives 494. Every path throws.
        if (Uploads.isStatusError(statusCode)) {
            finalStatus = statusCode;
        } else if (statusCode >= 300 && statusCode < 400) {
            finalStatus = 493;
        } else if (innerState.mContinuingDownload && statusCode == 200) {
            finalStatus = 489;
        } else {
            finalStatus = 494;
        }
        throw new StopRequest(finalStatus, "http error " + statusCode);
    }

    /**
     * Handle a 503 Service Unavailable status by marking the request for a
     * later retry.
     */
    private void handleServiceUnavailable(State state) throws StopRequest {
        if (Constants.LOGVV) {
            Log.v("UploadManager", "got HTTP response code 503");
        }
        // Setting mCountRetry makes notifyThroughDatabase count this attempt in numfailed.
        state.mCountRetry = true;
        throw new StopRequest(194, "got 503 Service Unavailable, will retry later");
    }

    private int getFinalStatusForHttpError(State state) {
        int finalStatus;
        // No network gives 195. Otherwise fewer than 50 failures gives retryable 194 with counting
        // on: mNumFailed 49 gives 194, 50 gives 495.
        if (!Helpers.isNetworkAvailable(mSystemFacade)) {
            finalStatus = 195;
        } else {
            if (mInfo.mNumFailed < 50) {
                state.mCountRetry = true;
                finalStatus = 194;
            } else {
                Log.w("UploadManager", "reached max retries for " + mInfo.mId);
                finalStatus = 495;
            }
        }
        return finalStatus;
    }

    /**
     * Prepare the destination file to receive data. If the file already exists,
     * we'll set up appropriately for resumption.
     */
    private void setupDestinationFile(State state, InnerState innerState) throws StopRequest {
        // A stored filename only exists after an earlier attempt, which is what makes a resume
        // possible.
        if (!TextUtils.isEmpty(state.mFilename)) { // only true if we've already run a
            // thread for this upload
            if (!Helpers.isFilenameValid(state.mFilename)) {
                // this should never happen
                throw new StopRequest(492, "found invalid internal destination filename");
            }
            // We're resuming a download that got interrupted
            File f = new File(state.mFilename);
            if (f.exists()) {
                long fileLength = f.length();
                // An empty file means no bytes were kept, so it is deleted and the name cleared to
                // start over.
                if (fileLength == 0) {
                    // The download hadn't actually started, we can restart from
                    // scratch
                    f.delete();
                    state.mFilename = null;
                } else if (mInfo.mETag == null && !mInfo.mNoIntegrity) {
                    // This should've been caught upon failure
                    f.delete();
                    throw new StopRequest(489, "Trying to resume a download that can't be resumed");
                } else {
                    // All right, we'll be able to resume this download
                    try {
                        state.mStream = new FileOutputStream(state.mFilename, true);
                    } catch (FileNotFoundException exc) {
                        throw new StopRequest(492, "while opening destination for resuming: " + exc.toString(), exc);
                    }
                    // Resumes from the file length, narrowed to int. A total of -1 means unknown
                    // and leaves the length header unset.
                    innerState.mBytesSoFar = (int) fileLength;
                    if (mInfo.mTotalBytes != -1) {
                        innerState.mHeaderContentLength = Long.toString(mInfo.mTotalBytes);
                    }
                    innerState.mHeaderETag = mInfo.mETag;
                    innerState.mContinuingDownload = true;
                }
            }
        }

        // When mDestination is 0, an opened stream is closed again right away.
        if (state.mStream != null && mInfo.mDestination == 0) {
            closeDestination(state);
        }
    }

    /**
     * Stores information about the completed download, and notifies the
     * initiating application.
     */
    private void notifyUploadCompleted(int status, boolean countRetry, int retryAfter, boolean gotData, String filename, String uri, String mimeType) {
        notifyThroughDatabase(status, countRetry, retryAfter, gotData, filename, uri, mimeType);
        // The intent is sent only for a completed status; other statuses update the row alone.
        if (Uploads.isStatusCompleted(status)) {
            mInfo.sendIntentIfRequested();
        }
    }

    /**
     * Stores information about the completed download, and notifies the
     * initiating application.
     */
    private void notifyUploadCompleted(int status, boolean countRetry, int retryAfter, boolean gotData, String filename, String uri, String mimeType, long currentUploadId, long uploadStoryId) {
        // Same as the overload above, but the row and the intent are addressed by the given upload
        // and story ids instead of this item's row.
        notifyThroughDatabase(status, countRetry, retryAfter, gotData, filename, uri, mimeType, currentUploadId);
        if (Uploads.isStatusCompleted(status)) {
            mInfo.sendIntentIfRequested(currentUploadId, uploadStoryId);
        }
    }

    /**
     * Write the updated upload status (status, filename, uri, type, retry
     * count) to the database.
     */
    private void notifyThroughDatabase(int status, boolean countRetry, int retryAfter, boolean gotData, String filename, String uri, String mimeType) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("_data", filename);
        if (uri != null) {
            values.put("uri", uri);
        }
        values.put("mimetype", mimeType);
        values.put("lastmod", mSystemFacade.currentTimeMillis());
        // The retryAfter value is stored in the "method" column.
        values.put("method", retryAfter);

        // numfailed rule: no retry resets it to 0; a retry after data moved sets it to 1; a retry
        // with no data adds one. For example mNumFailed 3, countRetry true, gotData false stores
        // 4.
        if (!countRetry) {
            values.put("numfailed", 0);
        } else if (gotData) {
            values.put("numfailed", 1);
        } else {
            values.put("numfailed", mInfo.mNumFailed + 1);
        }

        mContext.getContentResolver().update(mInfo.getAllUploadsUri(), values, null, null);
    }

    private void removeThroughDatabase(long uploadId) {
        // Deletes the row for the given id, not for this item.
        mContext.getContentResolver().delete(mInfo.getAllUploadsUri(uploadId), null, null);
    }

    /**
     * Write the updated upload status (status, filename, uri, type, retry
     * count) of the given upload to the database.
     */
    private void notifyThroughDatabase(int status, boolean countRetry, int retryAfter, boolean gotData, String filename, String uri, String mimeType, long currentUploadId) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("_data", filename);
        if (uri != null) {
            values.put("uri", uri);
        }
        values.put("mimetype", mimeType);
        values.put("lastmod", mSystemFacade.currentTimeMillis());
        values.put("method", retryAfter);

        if (!countRetry) {
            values.put("numfailed", 0);
        } else if (gotData) {
            values.put("numfailed", 1);
        } else {
            values.put("numfailed", mInfo.mNumFailed + 1);
        }

        // Identical field rules to the other notifyThroughDatabase; only the target row differs.
        mContext.getContentResolver().update(mInfo.getAllUploadsUri(currentUploadId), values, null, null);
    }

    private static String sanitizeMimeType(String mimeType) {
        try {
            // Lower-cases with a fixed locale so the result does not depend on the device
            // language, then drops parameters. For example "Image/JPEG; q=1" becomes "image/jpeg".
            // A space before the ';' stays in the result.
            mimeType = mimeType.trim().toLowerCase(Locale.ENGLISH);

            final int semicolonIndex = mimeType.indexOf(';');
            if (semicolonIndex != -1) {
                mimeType = mimeType.substring(0, semicolonIndex);
            }
            return mimeType;
        } catch (NullPointerException npe) {
            return null;
        }
    }
}
