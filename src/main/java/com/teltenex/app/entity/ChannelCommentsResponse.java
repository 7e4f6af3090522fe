package com.teltenex.app.entity;

/**
 * Server reply with one page of channel comments.
 */
public class ChannelCommentsResponse {

    private ChannelCommentsVO data;

    public ChannelCommentsVO getData() {
        return data;
    }
}
