package com.teltenex.app.android.event;

/**
 * Raw server reply of the system tag list for the given tag type.
 */
public class SystemTagsEvent {

    private String response;
    private String type;

    public SystemTagsEvent() {
    }

    public SystemTagsEvent(String response, String type) {
        this.response = response;
        this.type = type;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
