package com.teltenex.app.android.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Length of the file in bytes, 0 when it does not exist.
     */
    public static long getFileLen(File file) {
        return file.length();
    }
}
