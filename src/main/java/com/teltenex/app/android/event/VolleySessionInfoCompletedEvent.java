/*
 * Keeps the reply as an unparsed String, given at construction or through the setter and returned
 * unchanged.
 */
package com.teltenex.app.android.event;

/**
 * Raw server reply of the chat session info.
 */
public class VolleySessionInfoCompletedEvent {

    private String jsonObject;

    /**
     * With this constructor the reply stays null until set.
     */
    public VolleySessionInfoCompletedEvent() {
    }

    public VolleySessionInfoCompletedEvent(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(String jsonObject) {
        this.jsonObject = jsonObject;
    }
}
