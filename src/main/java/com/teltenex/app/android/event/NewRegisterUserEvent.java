package com.teltenex.app.android.event;

/**
 * 新用户登录事件
 */
public class NewRegisterUserEvent {
}
