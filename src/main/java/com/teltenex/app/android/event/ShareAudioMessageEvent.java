/*
 * Carries one audio message id as a long; the only constructor requires it, and setAudioMessageId
 * can replace it.
 */
package com.teltenex.app.android.event;

public class ShareAudioMessageEvent {

    private long audioMessageId;

    public long getAudioMessageId() {
        return audioMessageId;
    }

    public void setAudioMessageId(long audioMessageId) {
        this.audioMessageId = audioMessageId;
    }

    public ShareAudioMessageEvent(long audioMessageId) {
        this.audioMessageId = audioMessageId;
    }
}
