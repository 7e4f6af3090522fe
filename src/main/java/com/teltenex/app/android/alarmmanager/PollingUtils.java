package com.teltenex.app.android.alarmmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a service again and again through AlarmManager, and stops that.
 */
public class PollingUtils {

    /**
     * Starts the service with this action every given number of seconds, the first time after one
     * interval. An alarm set earlier for the same service and action is replaced.
     */
    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long interval = seconds * 1000L;
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval,
                interval, buildPendingIntent(context, cls, action));
    }

    /**
     * Cancels the alarm for this service and action, and stops the service.
     */
    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildPendingIntent(context, cls, action);
        manager.cancel(pendingIntent);
        pendingIntent.cancel();
        context.stopService(new Intent(context, cls));
    }

    private static PendingIntent buildPendingIntent(Context context, Class<?> cls, String action) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
