/*
 * loadInBackground runs on a worker thread and passes the page values given at construction
 * straight to SyncHelper. LocalDataLoader keeps the returned list and delivers it again on
 * restart, loading anew only when it has none or the content changed.
 */
package com.teltenex.app.android.loader;

import android.content.Context;

import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.message.SyncHelper;

import java.util.List;

/**
 * Loads one page of the locally stored conversations the user sent through {@link SyncHelper}.
 */
public class HomeSenderConversationLoader extends LocalDataLoader<List<SenderConversation>> {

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
}
