// Stand-in for the LeanCloud IM SDK (not served): one IM client per client id of the in-process
// message service. Nothing leaves the process: an open client receives what
// AVIMMessageManager.deliver hands it; close stops delivery.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> sClients = new HashMap<String, AVIMClient>();

    private final String mClientId;
    private volatile boolean mOpen;

    private AVIMClient(String clientId) {
        mClientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        synchronized (sClients) {
            AVIMClient client = sClients.get(clientId);
            if (client == null) {
                client = new AVIMClient(clientId);
                sClients.put(clientId, client);
            }
            return client;
        }
    }

    /**
     * Looks up a client without creating one; null when the id was never used.
     */
    static AVIMClient peek(String clientId) {
        synchronized (sClients) {
            return sClients.get(clientId);
        }
    }

    public String getClientId() {
        return mClientId;
    }

    boolean isOpen() {
        return mOpen;
    }

    /**
     * Opens the client; a client without an id cannot sign in to the service and gets an error.
     */
    public void open(AVIMClientCallback callback) {
        if (mClientId == null || mClientId.isEmpty()) {
            done(callback, new AVIMException("client id is empty"));
            return;
        }
        mOpen = true;
        done(callback, null);
    }

    public void close(AVIMClientCallback callback) {
        mOpen = false;
        done(callback, null);
    }

    private void done(final AVIMClientCallback callback, final AVIMException error) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, error);
            }
        });
    }
}
