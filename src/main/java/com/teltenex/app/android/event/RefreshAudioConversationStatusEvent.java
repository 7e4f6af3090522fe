package com.teltenex.app.android.event;

/**
 * 快速回复语音信息状态更新
 */
public class RefreshAudioConversationStatusEvent {
}
