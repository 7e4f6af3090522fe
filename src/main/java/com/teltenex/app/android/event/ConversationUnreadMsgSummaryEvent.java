/*
 * Declares one private status code field and no constructor or accessors.
 */
package com.teltenex.app.android.event;

public class ConversationUnreadMsgSummaryEvent {

    /**
     * 信鸽即时通信会话未读数量概览接口状态码.
     */
    private int code;
}
