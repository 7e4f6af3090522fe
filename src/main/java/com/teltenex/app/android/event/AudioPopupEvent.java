/*
 * Wraps one AudioCallConversation supplied at construction; there is no no-argument constructor.
 * The reference is stored as given and the setter can replace it, so receivers see whichever
 * conversation was set last.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.dao.AudioCallConversation;

public class AudioPopupEvent {

    public AudioPopupEvent(AudioCallConversation audioCallConversation) {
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
