package com.teltenex.app.android.event;

import org.json.JSONObject;

/**
 * Server reply with the like counts of the events of a chat.
 */
public class LikeHistoryResponseEvent {

    private JSONObject jsonObject;

    public LikeHistoryResponseEvent() {
    }

    public LikeHistoryResponseEvent(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
