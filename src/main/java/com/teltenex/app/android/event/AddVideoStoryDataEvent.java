package com.teltenex.app.android.event;

/**
 * 新增视频类的剧信息
 */
public class AddVideoStoryDataEvent {
}
