/*
 * Holds one private int code field, left at its default of zero.
 */
package com.teltenex.app.android.event;

/**
 * 启动重新加载最新列表
 */

public class ReloadConversationList {

    private int code;

}
