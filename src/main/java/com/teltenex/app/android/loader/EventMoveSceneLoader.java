package com.teltenex.app.android.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.provider.ProviderUtils;

import java.util.List;

/**
 * Loads the scenes of a story in play order: those of the published event eventId when it is
 * set (above 0), else those of the local story storyId.
 */
public class EventMoveSceneLoader extends AsyncTaskLoader<List<EventScene>> {

    private List<EventScene> mData;
    private long eventId;
    private long storyId;

    public EventMoveSceneLoader(Context context, long eventId, long storyId) {
        super(context);
        this.eventId = eventId;
        this.storyId = storyId;
    }

    @Override
    public List<EventScene> loadInBackground() {
        if (eventId > 0) {
            return ProviderUtils.getInstance().getEventMovieScene(eventId);
        }
        return ProviderUtils.getInstance().getEventMovieSceneByStoryId(storyId);
    }

    @Override
    public void deliverResult(List<EventScene> data) {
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
