/*
 * Reply envelope of a status, a message and one NotificationDataVo that holds the page of
 * notifications.
 */
package com.teltenex.app.android.entity;

/**
 * Server reply with one page of notifications.
 */
public class NotificationResponse {

    private int status;
    private String message;
    /**
     * This is a single page object, not a list, and it is null until set.
     */
    private NotificationDataVo data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NotificationDataVo getData() {
        return data;
    }

    public void setData(NotificationDataVo data) {
        this.data = data;
    }
}
