package com.teltenex.app.android.loader;

import android.content.Context;

import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.provider.ProviderUtils;

import java.util.List;

/**
 * Loads the scenes of a story in play order: those of the published event eventId when it is
 * set (above 0), else those of the local story storyId.
 */
public class EventMoveSceneLoader extends LocalDataLoader<List<EventScene>> {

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
}
