package com.teltenex.app.android.event;

/**
 * One or more likes given to the event (or post) with the given id.
 */
public class LikeEvent {

    private long eventId;
    private int likeCounter;
    private int position;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public int getLikeCounter() {
        return likeCounter;
    }

    public void setLikeCounter(int likeCounter) {
        this.likeCounter = likeCounter;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
