package com.teltenex.app.android.event;

/**
 * Asks the channel page to delete the post with the given id.
 */
public class ChannelPostDelEvent {

    private long postId;

    public ChannelPostDelEvent() {
    }

    public ChannelPostDelEvent(long postId) {
        this.postId = postId;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }
}
