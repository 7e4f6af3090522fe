package com.teltenex.app.android.utils;

import android.content.Context;

/**
 * Runtime permission checks for one context.
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }
}
