/*
 * Wraps the parsed reply as a JSONObject that either the constructor or the setter supplies,
 * returned as the same reference.
 */
package com.teltenex.app.android.event;

import org.json.JSONObject;

/**
 * Server reply of the notification list.
 */
public class NotificationListDataEvent {

    private JSONObject jsonObject;

    /**
     * The reply stays null until setJsonObject is called.
     */
    public NotificationListDataEvent() {
    }

    public NotificationListDataEvent(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
