/*
 * Holds one EventStory, null until setStory is called, since only the default constructor exists.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.EventStory;

public class PublisStoryCompletedEvent {
    private EventStory story;

    public EventStory getStory() {
        return story;
    }

    public void setStory(EventStory story) {
        this.story = story;
    }
}
