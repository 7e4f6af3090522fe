/*
 * Carries one reply text string, null until setReplyTextMessage is called, since only the default
 * constructor exists.
 */
package com.teltenex.app.android.event;

public class AudioCallReplyCompletedEvent {

    private String replyTextMessage;

    public String getReplyTextMessage() {
        return replyTextMessage;
    }

    public void setReplyTextMessage(String replyTextMessage) {
        this.replyTextMessage = replyTextMessage;
    }
}
