// Stand-in for the LeanCloud IM SDK (not served): the in-process message service. The app
// registers its handler here; the backend stand-in hands messages for a client id to deliver(),
// which passes them to the handler on the main thread while that client is open.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

public class AVIMMessageManager {
    private static volatile AVIMMessageHandler sDefaultHandler;

    public static void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        sDefaultHandler = handler;
    }

    /**
     * Hands a message to the client with this id. Returns false (and drops it) when that client
     * is not open or no handler is registered; a client closed before the main thread runs the
     * delivery does not get it either.
     */
    public static boolean deliver(String clientId, final AVIMMessage message) {
        final AVIMClient client = AVIMClient.peek(clientId);
        if (client == null || !client.isOpen() || sDefaultHandler == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AVIMMessageHandler handler = sDefaultHandler;
                if (client.isOpen() && handler != null) {
                    handler.onMessage(message, new AVIMConversation(), client);
                }
            }
        });
        return true;
    }
}
