/*
 * Carries one Conversation, fixed by the constructor and read through the getter; the class has no
 * setter.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.Conversation;

/**
 * A received message updated the given conversation.
 */
public class ConversationMessageEvent {

    private Conversation conversation;

    public ConversationMessageEvent(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
