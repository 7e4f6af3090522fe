package com.teltenex.app.android.event;

/**
 * A system message arrived.
 */
public class SystemMessageEvent {
}
