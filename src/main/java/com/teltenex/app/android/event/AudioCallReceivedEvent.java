/*
 * Wraps one AudioCallConversation given at construction. There is no no-argument constructor, so
 * each instance is built around a conversation reference, which may still be null and can be
 * replaced later through the setter.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.AudioCallConversation;

public class AudioCallReceivedEvent {
    private AudioCallConversation callConversation;

    public AudioCallConversation getCallConversation() {
        return callConversation;
    }

    public void setCallConversation(AudioCallConversation callConversation) {
        this.callConversation = callConversation;
    }

    public AudioCallReceivedEvent(AudioCallConversation audioCallVoice){
        this.callConversation = audioCallVoice;
    }
}
