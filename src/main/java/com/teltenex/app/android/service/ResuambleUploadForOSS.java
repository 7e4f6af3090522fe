package com.teltenex.app.android.service;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.teltenex.app.android.controller.Storage;

import java.io.File;

/**
 * Uploads one local file to the object store as bucket/objectKey in parts. The SDK keeps a
 * record of the parts already sent in RECORD_DIRECTORY, so an upload that broke off goes on
 * where it stopped.
 */
public class ResuambleUploadForOSS {
    private static final String RECORD_DIRECTORY = Storage.DIRECTORY + "/oss_record";

    private final OSS mOss;
    private final String mBucket;
    private final String mObjectKey;
    private final String mLocalFilePath;

    public ResuambleUploadForOSS(OSS oss, String bucket, String objectKey, String localFilePath) {
        this.mOss = oss;
        this.mBucket = bucket;
        this.mObjectKey = objectKey;
        this.mLocalFilePath = localFilePath;
    }

    /**
     * Starts the upload; progressCallback and then completedCallback run on the SDK's threads.
     */
    public OSSAsyncTask<ResumableUploadResult> resumableUploadWithRecordPathSetting(
            OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> completedCallback,
            OSSProgressCallback<ResumableUploadRequest> progressCallback) {
        File recordDir = new File(RECORD_DIRECTORY);
        recordDir.mkdirs();
        ResumableUploadRequest request = new ResumableUploadRequest(mBucket, mObjectKey, mLocalFilePath,
                recordDir.getPath());
        request.setProgressCallback(progressCallback);
        return mOss.asyncResumableUpload(request, completedCallback);
    }
}
