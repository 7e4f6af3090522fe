package com.teltenex.app.android.event;

/**
 * 用户通知事件
 */
public class RefreshAccountNotificationEvent {
}
