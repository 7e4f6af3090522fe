package com.teltenex.app.android.event;

/**
 * Raw server reply of a user search with a query.
 */
public class VolleyFindQueryUICallBackCompletedEvent {

    private String jsonObject;

    public VolleyFindQueryUICallBackCompletedEvent() {
    }

    public VolleyFindQueryUICallBackCompletedEvent(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(String jsonObject) {
        this.jsonObject = jsonObject;
    }
}
