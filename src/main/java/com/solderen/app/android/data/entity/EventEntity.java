package com.solderen.app.android.data.entity;

/**
 * One event of the event list, as parsed by Gson from the server JSON (field name = JSON key).
 */
public class EventEntity {
    private int eventId;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
}
