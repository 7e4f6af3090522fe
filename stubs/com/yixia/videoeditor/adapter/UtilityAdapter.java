// Stand-in for the Yixia video editor SDK (not served): the native filter player and encoder.
// Nothing native runs here: no filter player is created (handle 0), an encoding reports itself
// finished (progress 100) with no duration of its own (0), and there are no native events.
package com.yixia.videoeditor.adapter;

import android.view.Surface;

public class UtilityAdapter {
    /** FilterParserInfo key of the encoding progress in percent. */
    private static final int INFO_PROGRESS = 4;

    private static OnNativeListener sNativeListener;

    public static void registerNativeListener(OnNativeListener listener) {
        sNativeListener = listener;
    }

    public static int FilterParserInfo(int key) {
        return key == INFO_PROGRESS ? 100 : 0;
    }

    public static int FilterPlayerInit(String settings, Surface surface) {
        return 0;
    }

    public static boolean FilterPlayerFree(int handle) {
        return true;
    }

    public static void FFmpegKill(String tag) {
    }

    public interface OnNativeListener {
        void ndkNotify(int key, int value);
    }
}
