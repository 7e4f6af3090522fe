package com.teltenex.app.android.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.message.SyncHelper;

import java.util.List;

/**
 * Loads one page of the locally stored voice calls from strangers through {@link SyncHelper}.
 */
public class HomeAudioConversationCacheLoader extends AsyncTaskLoader<List<AudioCallConversation>> {

    private List<AudioCallConversation> mData;
    private int pageNumber;
    private int pageSize;

    public HomeAudioConversationCacheLoader(Context context, int pageNumber, int pageSize) {
        super(context);
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public List<AudioCallConversation> loadInBackground() {
        return SyncHelper.getInstance().getStrangerPopupAudioCall(pageNumber, pageSize);
    }

    @Override
    public void deliverResult(List<AudioCallConversation> data) {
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
