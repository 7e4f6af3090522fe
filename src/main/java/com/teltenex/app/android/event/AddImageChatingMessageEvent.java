/*
 * Mutable holder pairing a local story id with a reference id, a local file URL and a text string;
 * with only the implicit no-argument constructor, the id starts at 0 and each string at null until
 * its setter is called.
 */
package com.teltenex.app.android.event;

public class AddImageChatingMessageEvent {
    private long localStoryId;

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

    private String referenceId;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    private String localUrl;

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
