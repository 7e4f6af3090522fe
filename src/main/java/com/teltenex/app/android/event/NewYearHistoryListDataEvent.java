/*
 * Wraps one already parsed JSONObject, given at construction or through the setter; the getter
 * returns that same reference.
 */
package com.teltenex.app.android.event;

import org.json.JSONObject;

/**
 * Server reply with one page of the new-year greeting history.
 */
public class NewYearHistoryListDataEvent {

    private JSONObject jsonObject;

    /**
     * Leaves the reply null until setJsonObject is called.
     */
    public NewYearHistoryListDataEvent() {
    }

    public NewYearHistoryListDataEvent(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
