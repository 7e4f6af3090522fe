package com.teltenex.app.android.event;

/**
 * A user list request failed with the given message.
 */
public class VolleyAccountErrorCallBackEvent {

    private String msg;

    public VolleyAccountErrorCallBackEvent() {
    }

    public VolleyAccountErrorCallBackEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
