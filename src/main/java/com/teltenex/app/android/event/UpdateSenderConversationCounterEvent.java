/*
 * Same shape as UpdateConversationMessageEvent but for a SenderConversation: an int position, an
 * unread count and the conversation itself.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.SenderConversation;

/**
 * 快速回复RedNum更新
 */
public class UpdateSenderConversationCounterEvent {

    /**
     * Explicitly zero, matching the int default, until setUnReadCount runs.
     */
    private int unReadCount = 0;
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

    private SenderConversation conversation;

    /**
     * Only the position is taken here; the unread count and SenderConversation are filled through
     * setters afterwards.
     */
    public UpdateSenderConversationCounterEvent(int position) {
        this.position = position;
    }

    public SenderConversation getConversation() {
        return conversation;
    }

    public void setConversation(SenderConversation conversation) {
        this.conversation = conversation;
    }

}
