/*
 * Carries one reply text string, null after default construction until setReplyTextMessage is
 * called.
 */
package com.teltenex.app.android.event;

public class PictureReplyCompleteEvent {

    private String replyTextMessage;

    public String getReplyTextMessage() {
        return replyTextMessage;
    }

    public void setReplyTextMessage(String replyTextMessage) {
        this.replyTextMessage = replyTextMessage;
    }
}
