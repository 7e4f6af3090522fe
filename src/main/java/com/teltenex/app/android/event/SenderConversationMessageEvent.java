/*
 * Pairs a channel Conversation with a SenderConversation, both given to the only constructor and
 * each replaceable on its own through its setter.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.dao.SenderConversation;

/**
 * 快速回复RedNum更新
 */
public class SenderConversationMessageEvent {

    /**
     * 发送者会话
     */
    private SenderConversation senderConversation;

    /**
     * 会话频道
     */
    private Conversation channelConversation;


    /**
     * Takes the channel conversation first and the sender conversation second, the reverse of the
     * field order; each argument is assigned to the field of its own type.
     */
    public SenderConversationMessageEvent(Conversation channelConversation,SenderConversation senderConversation) {
        this.senderConversation = senderConversation;
        this.channelConversation = channelConversation;
    }

    public Conversation getChannelConversation() {
        return channelConversation;
    }

    public void setChannelConversation(Conversation channelConversation) {
        this.channelConversation = channelConversation;
    }

    public SenderConversation getSenderConversation() {
        return senderConversation;
    }

    public void setSenderConversation(SenderConversation senderConversation) {
        this.senderConversation = senderConversation;
    }
}
