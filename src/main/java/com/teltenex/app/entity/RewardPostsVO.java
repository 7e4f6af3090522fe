package com.teltenex.app.entity;

/**
 * Page of the posts answering a reward. No field of it is read by the app.
 */
public class RewardPostsVO {
}
