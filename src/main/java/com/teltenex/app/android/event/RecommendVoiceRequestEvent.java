/*
 * Holds a voice count as an int, set by the single constructor and readable or replaceable later.
 */
package com.teltenex.app.android.event;

public class RecommendVoiceRequestEvent {

    private int voiceCount;

    public int getVoiceCount() {
        return voiceCount;
    }

    public void setVoiceCount(int voiceCount) {
        this.voiceCount = voiceCount;
    }

    public RecommendVoiceRequestEvent(int voiceCount) {
        this.voiceCount = voiceCount;
    }
}
