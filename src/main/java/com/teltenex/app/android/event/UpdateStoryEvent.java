/*
 * Pairs one EventStory with an int action; both start at null and zero and are set only through
 * setters.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.EventStory;

/**
 * 故事更新成功通知
 */
public class UpdateStoryEvent {

    /**
     * 故事
     */
    private EventStory eventStory;

    /**
     * 动作
     */
    private int action;

    /**
     * No values are checked; any int is accepted.
     */
    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public EventStory getEventStory() {
        return eventStory;
    }

    public void setEventStory(EventStory eventStory) {
        this.eventStory = eventStory;
    }


}
