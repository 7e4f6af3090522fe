package com.teltenex.app.entity;

/**
 * Details of one reward. No field of it is read by the app.
 */
public class RewardDetailVO {
}
