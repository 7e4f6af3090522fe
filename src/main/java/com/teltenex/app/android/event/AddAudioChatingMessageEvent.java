package com.teltenex.app.android.event;

/**
 * Adds an audio chat message: the local story key, the upload reference, the uploaded audio
 * URL and the text shown with it.
 */
public class AddAudioChatingMessageEvent {

    private long localStoryId;
    private String referenceId;
    private String remoteUrl;
    private String text;

    public long getLocalStoryId() {
        return localStoryId;
    }

    public void setLocalStoryId(long localStoryId) {
        this.localStoryId = localStoryId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
