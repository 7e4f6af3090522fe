/*
 * Empty marker type with no fields; only its class carries meaning.
 */
package com.teltenex.app.android.event;

public class AudioCallConversationUnreadMsgSummaryEvent {
}
