/*
 * Wraps one list of EventScene objects, passed in by the constructor.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.EventScene;

import java.util.List;

public class ReSortStoryScenesEvent {

    private List<EventScene> eventSceneList;

    /**
     * Stores the caller's list reference itself, so later edits to that list show through the
     * getter.
     */
    public ReSortStoryScenesEvent(List<EventScene> eventSceneList) {
        this.eventSceneList = eventSceneList;
    }

    public List<EventScene> getEventSceneList() {
        return eventSceneList;
    }

    public void setEventSceneList(List<EventScene> eventSceneList) {
        this.eventSceneList = eventSceneList;
    }
}
