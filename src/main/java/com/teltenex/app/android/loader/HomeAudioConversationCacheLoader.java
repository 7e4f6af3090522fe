/*
 * The page is fixed when the loader is built, so each page needs its own loader. The numbers go to
 * SyncHelper unchecked. LocalDataLoader runs loadInBackground off the main thread and keeps the
 * last list it returns.
 */
package com.teltenex.app.android.loader;

import android.content.Context;

import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.message.SyncHelper;

import java.util.List;

/**
 * Loads one page of the locally stored voice calls from strangers through {@link SyncHelper}.
 */
public class HomeAudioConversationCacheLoader extends LocalDataLoader<List<AudioCallConversation>> {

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
}
