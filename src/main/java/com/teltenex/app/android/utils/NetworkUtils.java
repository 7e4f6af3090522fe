/*
 * Asks the system connectivity service for the active network and treats a missing service or a
 * missing active network as no network.
 */
package com.teltenex.app.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers.
 */
public class NetworkUtils {

    /**
     * True when a network is connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service there is nothing to ask, so the check answers false
        // rather than throwing.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no default network is active, which also counts
        // as unavailable.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
