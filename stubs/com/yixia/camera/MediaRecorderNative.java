// Stand-in for the Yixia camera SDK (not served): the native recorder that AudioRecorder feeds.
// It holds the recording's MediaObject; without the native encoder, audio data and errors are
// only logged.
package com.yixia.camera;

import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.Log;

public class MediaRecorderNative {
    public MediaObject mMediaObject;

    public void onAudioError(int what, String message) {
        Log.e("MediaRecorderNative", "audio error " + what + ": " + message);
    }

    public void receiveAudioData(byte[] sampleBuffer, int len) {
    }
}
