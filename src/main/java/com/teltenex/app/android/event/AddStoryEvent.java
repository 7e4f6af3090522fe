/*
 * Wraps one EventStory reference taken by the constructor; it is stored as given, so a null story
 * passes through unchanged.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.EventStory;

public class AddStoryEvent {
    public EventStory getEventStory() {
        return eventStory;
    }

    public void setEventStory(EventStory eventStory) {
        this.eventStory = eventStory;
    }

    private EventStory eventStory;
    public AddStoryEvent(EventStory eventStory){
        this.eventStory = eventStory;
    }
}
