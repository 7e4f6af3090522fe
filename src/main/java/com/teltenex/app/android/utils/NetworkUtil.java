package com.teltenex.app.android.utils;

import android.content.Context;

/**
 * The same network check as {@link NetworkUtils}, under the name some callers use.
 */
public class NetworkUtil {

    public static boolean isNetWorkAvalible(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
