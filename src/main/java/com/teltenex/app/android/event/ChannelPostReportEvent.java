package com.teltenex.app.android.event;

/**
 * Asks the channel page to report the post with the given id.
 */
public class ChannelPostReportEvent {

    private long postId;

    public ChannelPostReportEvent() {
    }

    public ChannelPostReportEvent(long postId) {
        this.postId = postId;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }
}
