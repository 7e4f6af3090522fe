package com.teltenex.app.entity;

/**
 * Server reply with one channel post.
 */
public class PostDetailResponse {

    private PostEntity data;

    public PostEntity getData() {
        return data;
    }
}
