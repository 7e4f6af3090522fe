/*
 * Carries one audio message id as a long, zero until setAudioMessageId is called.
 */
package com.teltenex.app.android.event;

public class ReportAudioMessageEvent {

    private long audioMessageId;

    public long getAudioMessageId() {
        return audioMessageId;
    }

    public void setAudioMessageId(long audioMessageId) {
        this.audioMessageId = audioMessageId;
    }
}
