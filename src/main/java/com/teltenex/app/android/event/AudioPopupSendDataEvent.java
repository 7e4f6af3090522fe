/*
 * Wraps the AudioCallConversation it is built with; the only constructor requires one, though null
 * is accepted, and the setter can swap it later. It has the same shape as AudioPopupEvent and
 * differs from it only by type.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.AudioCallConversation;

/**
 * 当发送仪式音频成功后收到该事件记录用户发送仪式音频的时间
 */
public class AudioPopupSendDataEvent {

    public AudioPopupSendDataEvent(AudioCallConversation audioCallConversation) {
        this.audioCallConversation = audioCallConversation;
    }

    private AudioCallConversation audioCallConversation;

    public AudioCallConversation getAudioCallConversation() {
        return audioCallConversation;
    }

    public void setAudioCallConversation(AudioCallConversation audioCallConversation) {
        this.audioCallConversation = audioCallConversation;
    }
}
