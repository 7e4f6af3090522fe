/*
 * Holds the reply as an unparsed String, given to the constructor or to the setter and returned
 * unchanged by the getter.
 */
package com.teltenex.app.android.event;

/**
 * Raw server reply of the new-user recommendation list.
 */
public class NewGuideRecommendUICallBackCompletedEvent {

    private String jsonObject;

    /**
     * With this constructor the reply stays null until setJsonObject supplies it.
     */
    public NewGuideRecommendUICallBackCompletedEvent() {
    }

    public NewGuideRecommendUICallBackCompletedEvent(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(String jsonObject) {
        this.jsonObject = jsonObject;
    }
}
