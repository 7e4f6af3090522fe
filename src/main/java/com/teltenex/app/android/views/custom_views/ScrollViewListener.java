package com.teltenex.app.android.views.custom_views;

import android.widget.ScrollView;

/**
 * Receives scroll position changes of a ScrollView.
 */
public interface ScrollViewListener {
    /**
     * Called when the scroll position changes.
     *
     * @param scrollView the scrolled view
     * @param x          new horizontal scroll position
     * @param y          new vertical scroll position
     * @param oldx       previous horizontal scroll position
     * @param oldy       previous vertical scroll position
     */
    public void onScrollChanged(ScrollView scrollView,
                                int x, int y, int oldx, int oldy);
}
