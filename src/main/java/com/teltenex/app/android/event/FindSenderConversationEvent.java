/*
 * Holds one SenderConversation, which is null after construction because only the default
 * constructor exists; setSenderConversation fills it in.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.SenderConversation;

public class FindSenderConversationEvent {
    private SenderConversation senderConversation;

    public SenderConversation getSenderConversation ()
    {
        return this.senderConversation;
    }

    public void setSenderConversation (SenderConversation senderConversation)
    {
        this.senderConversation = senderConversation;
    }
}
