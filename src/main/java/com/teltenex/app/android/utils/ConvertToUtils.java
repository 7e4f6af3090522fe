package com.teltenex.app.android.utils;

import android.content.Context;

/**
 * Unit conversions for the recording screens.
 */
public class ConvertToUtils {

    public static int dipToPX(Context context, float dip) {
        return DensityUtil.dip2px(context, dip);
    }
}
