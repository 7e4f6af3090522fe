// Stand-in for the Yixia camera SDK (not served): its log helper, over android.util.Log.
package com.yixia.camera.util;

public class Log {

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
