/*
 * Has an empty body, so an instance carries no data at all.
 */
package com.teltenex.app.android.event;

public class RejectAudioMessageEvent {
}
