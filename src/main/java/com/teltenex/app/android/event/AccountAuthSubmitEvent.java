/*
 * Empty marker type; it carries no data, only its class identity.
 */
package com.teltenex.app.android.event;

public class AccountAuthSubmitEvent {
}
