/*
 * Reads the screen density once into a lazily created singleton and uses it to convert dp to whole
 * pixels.
 */
package com.teltenex.app.android.utils;

import android.content.Context;

/**
 * Screen density conversions, shared by the whole app.
 */
public class ScreenUtil {

    private static ScreenUtil sInstance;

    private final float mDensity;

    private ScreenUtil(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public static synchronized ScreenUtil instance(Context context) {
        if (sInstance == null) {
            // Only the application context is used, and the density read here serves every later
            // call in the process.
            sInstance = new ScreenUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    public int dip2px(float dip) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * mDensity + 0.5f);
    }
}
