/*
 * Reads through ProviderUtils rather than SyncHelper; the page is set once in the constructor and
 * passed on unchecked. On restart, LocalDataLoader delivers the last list again instead of
 * querying, unless the content changed.
 */
package com.teltenex.app.android.loader;

import android.content.Context;

import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.provider.ProviderUtils;

import java.util.List;

/**
 * Loads one page of the locally cached published stories through {@link ProviderUtils}.
 */
public class HomeStoryCacheLoader extends LocalDataLoader<List<EventStory>> {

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
}
