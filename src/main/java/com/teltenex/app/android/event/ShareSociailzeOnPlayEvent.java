package com.teltenex.app.android.event;

/**
 * Asks to share the story that is being played.
 */
public class ShareSociailzeOnPlayEvent {
}
