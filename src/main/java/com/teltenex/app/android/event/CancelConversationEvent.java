package com.teltenex.app.android.event;

/**
 * Tells that the conversation of the given channel was cancelled (unfollowed).
 */
public class CancelConversationEvent {

    private long channelId;

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }
}
