package com.teltenex.app.android.event;

/**
 * 当发送仪式音频成功后收到该事件 AudioCallWindowManager 收到该事件后  会移除代表音频的浮窗并清除DataWindows
 */
public class AudioPopupHiddenDataEvent {
}
