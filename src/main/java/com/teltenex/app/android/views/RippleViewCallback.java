package com.teltenex.app.android.views;

/**
 * Implemented by classes, fragments or activities that use RippleView
 * and want to be notified when its animation has finished.
 */
public interface RippleViewCallback {
    /**
     * Called when the ripple animation has finished.
     */
    public void onAnimationFinished();
}
