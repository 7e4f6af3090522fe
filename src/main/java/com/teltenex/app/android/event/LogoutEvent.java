package com.teltenex.app.android.event;

/**
 * The user logged out; preferences and local data are already cleared.
 */
public class LogoutEvent {
}
