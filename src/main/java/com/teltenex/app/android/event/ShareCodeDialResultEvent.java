package com.teltenex.app.android.event;

/**
 * Raw server reply of the voice lookup by share code.
 */
public class ShareCodeDialResultEvent {

    private String response;

    public ShareCodeDialResultEvent() {
    }

    public ShareCodeDialResultEvent(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
