package com.teltenex.app.android.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads local data in the background and keeps the last result, handed again to a client that
 * starts the loader after a configuration change.
 */
public abstract class LocalDataLoader<D> extends AsyncTaskLoader<D> {

    private D mData;

    public LocalDataLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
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
