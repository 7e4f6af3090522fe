package com.teltenex.app.entity;

/**
 * Server reply with one page of the posts of a channel.
 */
public class PostListResponse {

    private PostListVO data;

    public PostListVO getData() {
        return data;
    }
}
