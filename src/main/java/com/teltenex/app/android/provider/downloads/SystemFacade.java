package com.teltenex.app.android.provider.downloads;

import android.content.Intent;

/**
 * The system services the upload and download code uses, behind one interface so they can be
 * replaced.
 */
public interface SystemFacade {
    /**
     * @see System#currentTimeMillis()
     */
    long currentTimeMillis();

    /**
     * @return the type of the active network (ConnectivityManager.TYPE_*), or null when there is
     * no connected network
     */
    Integer getActiveNetworkType();

    /**
     * @return whether the device is roaming on its mobile network
     */
    boolean isNetworkRoaming();

    /**
     * Sends a broadcast with the application context.
     */
    void sendBroadcast(Intent intent);

    /**
     * Removes the notification with this id (the row id of the transfer).
     */
    void cancelNotification(long id);
}
