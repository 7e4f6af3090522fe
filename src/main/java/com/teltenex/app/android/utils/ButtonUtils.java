package com.teltenex.app.android.utils;

/**
 * Filters double taps on buttons.
 */
public class ButtonUtils {

    private static final long MIN_CLICK_INTERVAL = 1000;

    private static long sLastClickTime = 0;
    private static int sLastViewId = 0;

    /**
     * True when the view with this id was already clicked less than a second ago. Every call
     * counts as a click.
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = System.currentTimeMillis();
        boolean fast = viewId == sLastViewId && now - sLastClickTime < MIN_CLICK_INTERVAL;
        sLastViewId = viewId;
        sLastClickTime = now;
        return fast;
    }
}
