package com.teltenex.app.android.event;

/**
 * A story list request failed with the given message.
 */
public class VolleyStoryMoviesErrorCallBackEvent {

    private String msg;

    public VolleyStoryMoviesErrorCallBackEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
