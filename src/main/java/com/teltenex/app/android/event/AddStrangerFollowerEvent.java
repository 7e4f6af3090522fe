package com.teltenex.app.android.event;

/**
 * 陌生人收藏者事件
 */
public class AddStrangerFollowerEvent {
}
