/*
 * Single-constant enum, so a check against AUDIO_STOP_PLAY covers every value.
 */
package com.teltenex.app.android.event;

public enum AudioEvent {

    /**
     * 聊天页音频消息停止播放
     */
    AUDIO_STOP_PLAY

}
