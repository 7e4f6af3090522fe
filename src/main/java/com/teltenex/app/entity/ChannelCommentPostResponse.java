package com.teltenex.app.entity;

/**
 * Server reply to a new channel comment: the id of the comment.
 */
public class ChannelCommentPostResponse {

    private Long data;

    public Long getData() {
        return data;
    }
}
