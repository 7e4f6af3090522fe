package com.teltenex.app.android.event;

/**
 * 显示聊天提示事件
 */
public class ShowChatTipsEvent {
}
