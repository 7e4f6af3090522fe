package com.teltenex.app.android.event;

/**
 * A publish finished and may be shared. The id is the remote post (or story) id; type is
 * 1 for an event, 2 for audio and 3 for video or a channel post.
 */
public class CompletedPublishForShareEvent {

    private long postId;
    private int type;
    private long channelId;
    private String title;
    private String coverImageUrl;

    public CompletedPublishForShareEvent(long postId, int type) {
        this.postId = postId;
        this.type = type;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public int getType() {
        return type;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }
}
