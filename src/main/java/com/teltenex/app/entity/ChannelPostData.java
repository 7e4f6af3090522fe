package com.teltenex.app.entity;

/**
 * Result of a channel post: the channel, the new post and its index in the channel. All zeros
 * stand for a post without a result.
 */
public class ChannelPostData {

    private long channelId;
    private long postId;
    private long indexId;

    public ChannelPostData() {
    }

    public ChannelPostData(long channelId, long postId, long indexId) {
        this.channelId = channelId;
        this.postId = postId;
        this.indexId = indexId;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setIndexId(long indexId) {
        this.indexId = indexId;
    }
}
