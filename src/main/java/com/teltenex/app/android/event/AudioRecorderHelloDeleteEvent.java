package com.teltenex.app.android.event;

/**
 * 删除音频留言
 */
public class AudioRecorderHelloDeleteEvent {
}
