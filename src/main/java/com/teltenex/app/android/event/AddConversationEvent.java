package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.Conversation;

/**
 * Asks the conversation list to add or refresh the given conversation.
 */
public class AddConversationEvent {

    private Conversation conversation;

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }
}
