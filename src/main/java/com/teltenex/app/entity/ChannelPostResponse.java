package com.teltenex.app.entity;

/**
 * Server reply to a new channel post.
 */
public class ChannelPostResponse {

    private ChannelPostData data;

    public ChannelPostData getData() {
        return data;
    }
}
