package com.teltenex.app.android.event;

/**
 * A voice call of the list was opened: its local row id and its list position.
 */
public class UpdateAudioConversationStatusEvent {

    private long id;
    private int position;

    public UpdateAudioConversationStatusEvent(long id, int position) {
        this.id = id;
        this.position = position;
    }

    public long getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }
}
