package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.Conversation;

/**
 * A chat changed its conversation (last content, time, send flag).
 */
public class ChattingConversationUpdateEvent {

    private Conversation conversation;

    public ChattingConversationUpdateEvent(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
