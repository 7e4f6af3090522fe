// Stand-in for the Yixia camera SDK (not served): its file helpers.
package com.yixia.camera.util;

import java.io.File;

public class FileUtils {

    /** True when the path names an existing file or directory. */
    public static boolean checkFile(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    /** True when the file or directory exists. */
    public static boolean checkFile(File file) {
        return file != null && file.exists();
    }

    /** Deletes the file; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
