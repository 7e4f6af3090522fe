package com.teltenex.app.android.utils;

/**
 * Null-safe comparisons.
 */
public class IsUtils {

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
