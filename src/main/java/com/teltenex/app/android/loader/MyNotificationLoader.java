package com.teltenex.app.android.loader;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;

import com.teltenex.app.android.dao.Notification;
import com.teltenex.app.android.message.SyncHelper;

import java.util.List;

/**
 * Loads one page of the locally stored notifications through {@link SyncHelper}.
 */
public class MyNotificationLoader extends AsyncTaskLoader<List<Notification>> {

    private List<Notification> mData;
    private int pageNumber;
    private int pageSize;

    public MyNotificationLoader(Activity activity, int pageNumber, int pageSize) {
        super(activity);
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public List<Notification> loadInBackground() {
        return SyncHelper.getInstance().fetchNotifications(pageNumber, pageSize);
    }

    @Override
    public void deliverResult(List<Notification> data) {
        mData = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mData = null;
    }
}
