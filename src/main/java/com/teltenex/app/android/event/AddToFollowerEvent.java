package com.teltenex.app.android.event;

/**
 * 离线收藏别人的剧事件
 */
public class AddToFollowerEvent {
}
