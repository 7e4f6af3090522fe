// Stand-in for the Yixia camera SDK (not served): the SDK's settings; only the cache directory
// is read, here the platform's temporary directory.
package com.yixia.camera;

public class VCamera {

    public static String getVideoCachePath() {
        return System.getProperty("java.io.tmpdir");
    }
}
