/*
 * Carries a chat Message and, optionally, the id of the message being replied to; both fields can
 * be reset after construction.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.Message;

public class AudioCallReplyMessageEvent {
    public long getReplyMessageId() {
        return replyMessageId;
    }

    public void setReplyMessageId(long replyMessageId) {
        this.replyMessageId = replyMessageId;
    }

    private long replyMessageId;
    private Message chatMessage;

    public Message getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(Message chatMessage) {
        this.chatMessage = chatMessage;
    }

    /**
     * Leaves replyMessageId at its default of 0, which a receiver cannot tell apart from a reply
     * id passed explicitly as 0.
     */
    public AudioCallReplyMessageEvent(Message chatMessage){
        this.chatMessage = chatMessage;
    }
    public AudioCallReplyMessageEvent(Message chatMessage,long replyMessageId){
        this.chatMessage = chatMessage;
        this.replyMessageId = replyMessageId;
    }
}
