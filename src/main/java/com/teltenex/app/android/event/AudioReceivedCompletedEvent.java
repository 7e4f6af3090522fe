/*
 * Carries three long ids, referenceId, conversationId and audioConversationId, all set by the
 * single constructor and each replaceable by its setter.
 */
package com.teltenex.app.android.event;

/**
 * 当下载完成建立的事件
 */
public class AudioReceivedCompletedEvent {
    private long referenceId;
    private long conversationId;

    private long audioConversationId;

    public long getAudioConversationId() {
        return audioConversationId;
    }

    public void setAudioConversationId(long audioConversationId) {
        this.audioConversationId = audioConversationId;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(long referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * The first argument goes to referenceId and the second to conversationId, so
     * getConversationId returns what was passed as localMessageId; for example, new
     * AudioReceivedCompletedEvent(5, 9, 12) gives referenceId 5, conversationId 9 and
     * audioConversationId 12.
     */
    public AudioReceivedCompletedEvent(long chattingMessageConversationId, long localMessageId, long audioConversationId){
        this.referenceId = chattingMessageConversationId;
        this.conversationId = localMessageId;
        this.audioConversationId = audioConversationId;
    }
}
