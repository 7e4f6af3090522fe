/*
 * Wraps a list of Notification objects.
 */
package com.teltenex.app.android.entity;

import com.teltenex.app.android.dao.Notification;

import java.util.List;

public class NotificationDataVo {

    private List<Notification> notifys;

    public List<Notification> getNotifys() {
        return notifys;
    }

    public void setNotifys(List<Notification> notifys) {
        this.notifys = notifys;
    }
}
