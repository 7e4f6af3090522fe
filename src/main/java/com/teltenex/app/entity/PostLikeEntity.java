package com.teltenex.app.entity;

/**
 * A user who liked a channel post. No field of it is read by the app.
 */
public class PostLikeEntity {
}
