/*
 * Wraps one AudioCallConversation under the field name conversation; the single constructor takes
 * it, and getConversation and setConversation read and replace it.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.AudioCallConversation;

/**
 * 当跳过或者点击挂口时收到该事件
 */
public class AudioPopupSkipDataEvent {
    private AudioCallConversation conversation;

    public AudioCallConversation getConversation() {
        return conversation;
    }

    public void setConversation(AudioCallConversation conversation) {
        this.conversation = conversation;
    }

    public AudioPopupSkipDataEvent(AudioCallConversation conversation){
        this.conversation = conversation;
    }
}
