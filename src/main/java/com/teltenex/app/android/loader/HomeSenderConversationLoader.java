package com.teltenex.app.android.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.message.SyncHelper;

import java.util.List;

/**
 * Loads one page of the locally stored conversations the user sent through {@link SyncHelper}.
 */
public class HomeSenderConversationLoader extends AsyncTaskLoader<List<SenderConversation>> {

    private List<SenderConversation> mData;
    private int pageNumber;
    private int pageSize;

    public HomeSenderConversationLoader(Context context, int pageNumber, int pageSize) {
        super(context);
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public List<SenderConversation> loadInBackground() {
        return SyncHelper.getInstance().fetchMySenderConversations(pageNumber, pageSize);
    }

    @Override
    public void deliverResult(List<SenderConversation> data) {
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
