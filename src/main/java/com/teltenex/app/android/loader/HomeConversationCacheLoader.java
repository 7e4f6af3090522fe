/*
 * Takes an Activity but passes it on only as the loader's context. pageNumber and pageSize are
 * stored unchecked at construction and handed to SyncHelper in loadInBackground, which runs on a
 * worker thread.
 */
package com.teltenex.app.android.loader;

import android.app.Activity;

import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.message.SyncHelper;

import java.util.List;

/**
 * Loads one page of the locally stored conversations through {@link SyncHelper}.
 */
public class HomeConversationCacheLoader extends LocalDataLoader<List<Conversation>> {

    private int pageNumber;
    private int pageSize;

    public HomeConversationCacheLoader(Activity activity, int pageNumber, int pageSize) {
        super(activity);
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public List<Conversation> loadInBackground() {
        return SyncHelper.getInstance().fetchConversations(pageNumber, pageSize);
    }
}
