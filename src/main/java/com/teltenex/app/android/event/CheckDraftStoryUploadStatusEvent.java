/*
 * Carries the EventStory list given to its constructor.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.EventStory;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查draft剧状态
 */
public class CheckDraftStoryUploadStatusEvent {

    /**
     * The constructor replaces this empty list with its argument, so a null argument leaves the
     * field null; the list is shared with the caller, not copied.
     */
    private List<EventStory> mStories = new ArrayList<>();

    public CheckDraftStoryUploadStatusEvent(List<EventStory> mStories) {
        this.mStories = mStories;
    }

    public List<EventStory> getmStories() {
        return mStories;
    }

    public void setmStories(List<EventStory> mStories) {
        this.mStories = mStories;
    }
}
