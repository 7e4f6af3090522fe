/*
 * Keeps the reply as an unparsed String, passed to the constructor or set later.
 */
package com.teltenex.app.android.event;

/**
 * Raw server reply of the random voice request.
 */
public class RandomCallAudioResultEvent {

    private String response;

    /**
     * Leaves the response null until setResponse is called.
     */
    public RandomCallAudioResultEvent() {
    }

    public RandomCallAudioResultEvent(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
