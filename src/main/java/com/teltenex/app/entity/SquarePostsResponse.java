package com.teltenex.app.entity;

/**
 * Server reply with one page of the square feed.
 */
public class SquarePostsResponse {

    private SquareVO data;

    public SquareVO getData() {
        return data;
    }
}
