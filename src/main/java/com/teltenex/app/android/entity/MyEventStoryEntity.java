/*
 * Groups a user's EventStory objects into two lists, drafts and published stories, each with a
 * getter and setter.
 */
package com.teltenex.app.android.entity;

import com.teltenex.app.android.dao.EventStory;

import java.util.ArrayList;
import java.util.List;

public class MyEventStoryEntity {

    /**
     * Both lists start as empty ArrayLists, so the getters return a non-null list unless a setter
     * has stored null.
     */
    private List<EventStory> draftStories = new ArrayList<EventStory>();
    private List<EventStory> publicStories = new ArrayList<EventStory>();

    public List<EventStory> getDraftStories() {
        return draftStories;
    }

    public void setDraftStories(List<EventStory> draftStories) {
        this.draftStories = draftStories;
    }

    public List<EventStory> getPublicStories() {
        return publicStories;
    }

    public void setPublicStories(List<EventStory> publicStories) {
        this.publicStories = publicStories;
    }

}
