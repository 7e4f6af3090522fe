/*
 * The Activity given is used only as the loader's context. The page values are fixed at
 * construction and passed unchecked to SyncHelper when the loader, through LocalDataLoader, loads
 * off the main thread.
 */
package com.teltenex.app.android.loader;

import android.app.Activity;

import com.teltenex.app.android.dao.Notification;
import com.teltenex.app.android.message.SyncHelper;

import java.util.List;

/**
 * Loads one page of the locally stored notifications through {@link SyncHelper}.
 */
public class MyNotificationLoader extends LocalDataLoader<List<Notification>> {

    private int pageNumber;
    private int pageSize;

    public MyNotificationLoader(Activity activity, int pageNumber, int pageSize) {
        super(activity);
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public List<Notification> loadInBackground() {
        return SyncHelper.getInstance().fetchNotifications(pageNumber, pageSize);
    }
}
