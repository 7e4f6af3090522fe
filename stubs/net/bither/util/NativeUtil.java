// Stand-in for the bither libjpeg wrapper (native, not served): compresses with the platform's
// Bitmap.compress into a JPEG file instead of the native encoder.
package net.bither.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {
    private static final String TAG = "NativeUtil";

    /**
     * Writes the bitmap to outPath as a JPEG of the given quality (0-100). The optimize flag of
     * the native encoder has no counterpart here.
     */
    public static void compressBitmap(Bitmap bitmap, int quality, String outPath, boolean optimize) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.e(TAG, "compress to " + outPath + " failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "close " + outPath + " failed", e);
                }
            }
        }
    }
}
