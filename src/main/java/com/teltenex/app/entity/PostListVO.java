package com.teltenex.app.entity;

import java.util.List;

/**
 * One page of the posts of a channel, the channel itself and whether the user follows
 * its owner.
 */
public class PostListVO {

    private ChannelEntity channel;
    private List<PostEntity> posts;
    private boolean followChannelOwner;

    public ChannelEntity getChannel() {
        return channel;
    }

    public void setChannel(ChannelEntity channel) {
        this.channel = channel;
    }

    public List<PostEntity> getPosts() {
        return posts;
    }

    public void setPosts(List<PostEntity> posts) {
        this.posts = posts;
    }

    public boolean isFollowChannelOwner() {
        return followChannelOwner;
    }

    public void setFollowChannelOwner(boolean followChannelOwner) {
        this.followChannelOwner = followChannelOwner;
    }
}
