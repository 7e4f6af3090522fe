package com.teltenex.app.android.event;

/**
 * 新增视频类的剧分页数据
 */
public class AddVideoSceneDataEvent {
}
