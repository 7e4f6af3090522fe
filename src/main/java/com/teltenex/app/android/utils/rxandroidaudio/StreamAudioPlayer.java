package com.teltenex.app.android.utils.rxandroidaudio;

/**
 * The one player of raw audio streams, shared by the screens that play recorded sound.
 */
public final class StreamAudioPlayer {

    private StreamAudioPlayer() {
    }

    private static final class Holder {
        private static final StreamAudioPlayer INSTANCE = new StreamAudioPlayer();
    }

    public static StreamAudioPlayer getInstance() {
        return Holder.INSTANCE;
    }
}
