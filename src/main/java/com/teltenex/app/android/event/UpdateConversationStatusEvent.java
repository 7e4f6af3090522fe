package com.teltenex.app.android.event;

/**
 * The upload of a local story or channel post finished (status 0) or failed (-1).
 * localKey is the id of the local conversation row to update.
 */
public class UpdateConversationStatusEvent {

    private long localStoryId;
    private long remoteStoryId;
    private long localKey;
    private long postId;
    private long channelId;
    private int status;
    private String content;

    public void setLocalStoryId(long localStoryId) {
        this.localStoryId = localStoryId;
    }

    public long getRemoteStoryId() {
        return remoteStoryId;
    }

    public void setRemoteStoryId(long remoteStoryId) {
        this.remoteStoryId = remoteStoryId;
    }

    public long getLocalKey() {
        return localKey;
    }

    public void setLocalKey(long localKey) {
        this.localKey = localKey;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
