package com.teltenex.app.android.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.provider.ProviderUtils;

import java.util.List;

/**
 * Loads one page of the locally cached published stories through {@link ProviderUtils}.
 */
public class HomeStoryCacheLoader extends AsyncTaskLoader<List<EventStory>> {

    private List<EventStory> mData;
    private int pageNumber;
    private int pageSize;

    public HomeStoryCacheLoader(Context context, int pageNumber, int pageSize) {
        super(context);
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public List<EventStory> loadInBackground() {
        return ProviderUtils.getInstance().getPublicEventMovies(pageNumber, pageSize);
    }

    @Override
    public void deliverResult(List<EventStory> data) {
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
