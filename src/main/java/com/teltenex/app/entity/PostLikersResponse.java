package com.teltenex.app.entity;

import java.util.List;

/**
 * Server reply with the users who liked a channel post.
 */
public class PostLikersResponse {

    private List<PostLikeEntity> data;

    public List<PostLikeEntity> getData() {
        return data;
    }
}
