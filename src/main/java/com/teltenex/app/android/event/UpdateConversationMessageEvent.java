/*
 * Carries an int position, plus an unread count and the Conversation itself, which start at zero
 * and null.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.Conversation;

/**
 * 会话消息更新事件
 */
public class UpdateConversationMessageEvent {

    /**
     * Explicitly zero, same as the int default.
     */
    private int unReadCount=0;
    private int position;

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private Conversation conversation;

    /**
     * Only the position is taken here; conversation and unread count are set afterwards through
     * their setters.
     */
    public UpdateConversationMessageEvent(int position) {
        this.position = position;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }
}
