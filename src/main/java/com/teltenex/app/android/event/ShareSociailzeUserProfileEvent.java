package com.teltenex.app.android.event;

/**
 * The user asked to share a user profile.
 */
public class ShareSociailzeUserProfileEvent {
}
