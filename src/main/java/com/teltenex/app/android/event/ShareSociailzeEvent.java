package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.EventStory;

/**
 * The user asked to share a story.
 */
public class ShareSociailzeEvent {

    private EventStory story;

    public ShareSociailzeEvent(EventStory story) {
        this.story = story;
    }

    public EventStory getStory() {
        return story;
    }
}
