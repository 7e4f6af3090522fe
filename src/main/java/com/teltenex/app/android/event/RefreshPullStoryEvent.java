package com.teltenex.app.android.event;

/**
 * Asks the story lists to pull their stories again.
 */
public class RefreshPullStoryEvent {
}
