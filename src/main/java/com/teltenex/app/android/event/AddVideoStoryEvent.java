package com.teltenex.app.android.event;

/**
 * 新增视频类的剧
 */
public class AddVideoStoryEvent {
}
