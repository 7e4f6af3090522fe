// Stand-in for the Yixia camera SDK (not served): its calls into the native ffmpeg. There is no
// ffmpeg here: a command's output is its first input copied unchanged, a thumbnail is taken with
// the platform's MediaMetadataRetriever, and pcm resampling reports failure.
package com.yixia.camera;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.yixia.camera.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FFMpegUtils {
    private static final String TAG = "FFMpegUtils";

    public static String getLogCommand() {
        return " -loglevel error";
    }

    /**
     * Runs "ffmpeg ... -i IN ... OUT": copies IN (the first input) to OUT (the last word).
     * Returns false when the command names no input or the copy fails.
     */
    public static boolean runFFmpegCommand(String command) {
        String[] args = command.trim().split("\\s+");
        String input = null;
        for (int i = 0; i < args.length - 1; i++) {
            if ("-i".equals(args[i])) {
                input = args[i + 1];
                break;
            }
        }
        if (input == null || args.length < 4) {
            return false;
        }
        try {
            copy(new FileInputStream(input), new FileOutputStream(args[args.length - 1]));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "ffmpeg stand-in failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Saves the first frame of a video as a JPEG scaled to size ("WIDTHxHEIGHT").
     */
    public static boolean captureThumbnails(String videoPath, String outputPath, String size) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return false;
            }
            String[] wh = size.split("x");
            Bitmap thumb = Bitmap.createScaledBitmap(frame, Integer.parseInt(wh[0]),
                    Integer.parseInt(wh[1]), true);
            FileOutputStream out = new FileOutputStream(outputPath);
            try {
                return thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "thumbnail of " + videoPath + " failed: " + e.getMessage());
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                Log.e(TAG, "release failed: " + e.getMessage());
            }
        }
    }

    /**
     * Resampling needs the native ffmpeg: it reports failure, and callers keep the source file.
     */
    public static boolean convertPcmFrom44100To16000(String inputPath, String outputPath) {
        return false;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
