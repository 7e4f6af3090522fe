package com.teltenex.app.android.event;

/**
 * Asks the story lists to drop their locally cached stories.
 */
public class CleanLocalStoryDataEvent {
}
