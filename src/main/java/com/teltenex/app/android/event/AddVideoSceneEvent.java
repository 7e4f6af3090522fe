package com.teltenex.app.android.event;

/**
 * 新增视频类的剧分页数据 (注:视频影视类使用场景)
 */
public class AddVideoSceneEvent {
}
