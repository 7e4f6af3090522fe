// Stand-in for the Yixia camera SDK (not served): its string helpers.
package com.yixia.camera.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
