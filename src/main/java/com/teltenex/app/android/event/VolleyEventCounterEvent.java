/*
 * Wraps the parsed reply as one JSONObject, given to the constructor or the setter and returned as
 * the same reference.
 */
package com.teltenex.app.android.event;

import org.json.JSONObject;

/**
 * Server reply of the counters of an event.
 */
public class VolleyEventCounterEvent {

    private JSONObject jsonObject;

    /**
     * The reply stays null until setJsonObject is called.
     */
    public VolleyEventCounterEvent() {
    }

    public VolleyEventCounterEvent(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
