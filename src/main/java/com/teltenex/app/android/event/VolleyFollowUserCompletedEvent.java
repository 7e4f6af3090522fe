/*
 * Keeps the response in one of two forms, a String or a JSONObject, according to the constructor
 * used.
 */
package com.teltenex.app.android.event;

import org.json.JSONObject;

public class VolleyFollowUserCompletedEvent {

    /**
     * Sets the String form only; getmJsonObject returns null here unless set later.
     */
    public VolleyFollowUserCompletedEvent(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Sets the JSONObject form only.
     */
    public VolleyFollowUserCompletedEvent(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    private JSONObject mJsonObject;

    public JSONObject getmJsonObject() {
        return mJsonObject;
    }

    public void setmJsonObject(JSONObject mJsonObject) {
        this.mJsonObject = mJsonObject;
    }

    private String jsonObject;

    public String getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(String jsonObject) {
        this.jsonObject = jsonObject;
    }
}
