package com.teltenex.app.android.event;

/**
 * A published story (remote event id) was deleted; localConversationId is the id of its
 * local sender conversation row.
 */
public class DeletePublicStoryEvent {

    private long eventId;
    private long localConversationId;

    public DeletePublicStoryEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }

    public long getLocalConversationId() {
        return localConversationId;
    }

    public void setLocalConversationId(long localConversationId) {
        this.localConversationId = localConversationId;
    }
}
