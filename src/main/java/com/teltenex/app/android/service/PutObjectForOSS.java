package com.teltenex.app.android.service;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads one local file to the object store as bucket/objectKey.
 */
public class PutObjectForOSS {
    private final OSS mOss;
    private final String mBucket;
    private final String mObjectKey;
    private final String mLocalFilePath;

    public PutObjectForOSS(OSS oss, String bucket, String objectKey, String localFilePath) {
        this.mOss = oss;
        this.mBucket = bucket;
        this.mObjectKey = objectKey;
        this.mLocalFilePath = localFilePath;
    }

    /**
     * Starts the upload; callback runs on the SDK's worker thread when it ends.
     */
    public OSSAsyncTask<PutObjectResult> asyncPutObjectFromLocalFile(
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        PutObjectRequest put = new PutObjectRequest(mBucket, mObjectKey, mLocalFilePath);
        return mOss.asyncPutObject(put, callback);
    }
}
