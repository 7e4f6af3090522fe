package com.teltenex.app.android.event;

/**
 * The server deleted one of the user's sent events.
 */
public class VolleyStoryMoviesDeleteCallBackEvent {
}
