package com.teltenex.app.android.event;

/**
 * 收藏者事件
 */
public class AddFollowerEvent {
}
