package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.Message;

/**
 * A chat message arrived for the conversation with the given id (the talker uid as text).
 */
public class ChatingMessageEvent {

    private String conversationId;
    private Message message;

    public ChatingMessageEvent() {
    }

    public ChatingMessageEvent(String conversationId, Message message) {
        this.conversationId = conversationId;
        this.message = message;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
