package com.teltenex.app.entity;

/**
 * Page of the rewards the user published. No field of it is read by the app.
 */
public class PublishedRewardsVO {
}
