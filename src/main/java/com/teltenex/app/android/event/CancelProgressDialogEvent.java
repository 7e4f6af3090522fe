package com.teltenex.app.android.event;

/**
 * 取消loading页面
 */
public class CancelProgressDialogEvent {
}
