/*
 * Pairs one EventStory with its list of EventScene objects in a Serializable holder.
 */
package com.teltenex.app.android.entity;

import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.dao.EventStory;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes out the story and every scene in the list, so those objects
 * must be serializable at runtime.
 */
public class StoryEntity implements Serializable {

    private EventStory story;

    /**
     * Stays null until setEventSceneList is called.
     */
    private List<EventScene> eventSceneList;

    public EventStory getStory() {
        return story;
    }

    public void setStory(EventStory story) {
        this.story = story;
    }

    public List<EventScene> getEventSceneList() {
        return eventSceneList;
    }

    public void setEventSceneList(List<EventScene> eventSceneList) {
        this.eventSceneList = eventSceneList;
    }

}
