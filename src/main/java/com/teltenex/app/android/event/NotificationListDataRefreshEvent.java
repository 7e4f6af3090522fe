package com.teltenex.app.android.event;

/**
 * 刷新通知列表页分页数据(发布一个新的剧时项此发)
 */
public class NotificationListDataRefreshEvent {
}
