package com.teltenex.app.android.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.teltenex.app.android.dao.Message;
import com.teltenex.app.android.message.SyncHelper;

import java.util.List;

/**
 * Loads one page (1-based, newest first) of the locally stored messages with talker through
 * {@link SyncHelper}.
 */
public class ChattingMessageLoader extends AsyncTaskLoader<List<Message>> {

    private List<Message> mData;
    private long talker;
    private int pageNumber;
    private int pageSize;

    public ChattingMessageLoader(Context context, long talker, int pageNumber, int pageSize) {
        super(context);
        this.talker = talker;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public List<Message> loadInBackground() {
        return SyncHelper.getInstance().fetchMessagesByTalker(talker, pageNumber, pageSize);
    }

    @Override
    public void deliverResult(List<Message> data) {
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
