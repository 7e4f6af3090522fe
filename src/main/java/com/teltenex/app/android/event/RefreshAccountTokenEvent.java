package com.teltenex.app.android.event;

/**
 * Asks to reload the account with the stored token.
 */
public class RefreshAccountTokenEvent {
}
