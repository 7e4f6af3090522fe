package com.teltenex.app.entity;

/**
 * Page of rewards. No field of it is read by the app.
 */
public class RewardListVO {
}
