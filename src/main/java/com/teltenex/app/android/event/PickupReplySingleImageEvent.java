/*
 * Carries an image path given at construction, plus a talker id and an event id that only their
 * setters fill in.
 */
package com.teltenex.app.android.event;

public class PickupReplySingleImageEvent {
    private String imageUrlPath;

    public long getTalker() {
        return talker;
    }

    public void setTalker(long talker) {
        this.talker = talker;
    }

    private long talker;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    private String eventId;

    /**
     * Only the image path is set here; talker stays 0 and eventId stays null until their setters
     * run.
     */
    public PickupReplySingleImageEvent(String imageUrl){
        this.imageUrlPath = imageUrl;
    }
    public String getImageUrlPath() {
        return imageUrlPath;
    }

    public void setImageUrlPath(String imageUrlPath) {
        this.imageUrlPath = imageUrlPath;
    }
}
