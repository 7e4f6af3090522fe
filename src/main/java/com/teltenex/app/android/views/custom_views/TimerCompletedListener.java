package com.teltenex.app.android.views.custom_views;

/**
 * Listener notified when a countdown finishes.
 */
public interface TimerCompletedListener {
    /**
     * Called on the main thread once the countdown reaches zero.
     */
    public void onCompleted();
}
