package com.teltenex.app.android.event;

/**
 * Raw server reply of the likers of an event.
 */
public class VolleyEventLikesEvent {

    private String jsonObject;

    public VolleyEventLikesEvent() {
    }

    public VolleyEventLikesEvent(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(String jsonObject) {
        this.jsonObject = jsonObject;
    }
}
