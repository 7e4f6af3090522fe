package com.teltenex.app.android.event;

/**
 * Adds a text chat message. type 1..4 picks the conversation header; replyLocalId is the
 * local id of the message replied to, 0 for none; remoteUrl is set only for messages with a
 * resource.
 */
public class AddChatingMessageEvent {

    private String text;
    private String referenceId;
    private long replyLocalId;
    private int type;
    private String remoteUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public long getReplyLocalId() {
        return replyLocalId;
    }

    public void setReplyLocalId(long replyLocalId) {
        this.replyLocalId = replyLocalId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
