package com.teltenex.app.android.utils;

import android.content.Context;

/**
 * Conversions between dp and pixels for the context's screen.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
