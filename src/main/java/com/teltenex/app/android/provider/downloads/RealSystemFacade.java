package com.teltenex.app.android.provider.downloads;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * SystemFacade over the real clock, ConnectivityManager, TelephonyManager and
 * NotificationManager.
 */
public class RealSystemFacade implements SystemFacade {
    private Context mContext;

    public RealSystemFacade(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public Integer getActiveNetworkType() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return null;
        }
        NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        if (activeInfo == null || !activeInfo.isConnected()) {
            return null;
        }
        return activeInfo.getType();
    }

    @Override
    public boolean isNetworkRoaming() {
        Integer type = getActiveNetworkType();
        if (type == null || type != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.isNetworkRoaming();
    }

    @Override
    public void sendBroadcast(Intent intent) {
        mContext.sendBroadcast(intent);
    }

    @Override
    public void cancelNotification(long id) {
        NotificationManager notifications = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancel((int) id);
    }
}
