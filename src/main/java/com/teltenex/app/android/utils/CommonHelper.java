package com.teltenex.app.android.utils;

import android.content.Context;

/**
 * Short user feedback. display is the name most screens call; the message is shown through
 * ToastShow, so both names show the same short toast.
 */
public class CommonHelper {

    public static void display(Context context, String message) {
        ToastShow.show(context, message);
    }

    /**
     * Takes a string resource id.
     */
    public static void display(Context context, int resId) {
        ToastShow.show(context, resId);
    }
}
