package com.teltenex.app.android.event;

/**
 * Raw server reply of the user list without a query.
 */
public class VolleyFindUICallBackCompletedEvent {

    private String jsonObject;

    public VolleyFindUICallBackCompletedEvent() {
    }

    public VolleyFindUICallBackCompletedEvent(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(String jsonObject) {
        this.jsonObject = jsonObject;
    }
}
