/*
 * Mutable holder for the account's greeting voice with one getter and setter per field and no
 * validation, so unset numbers stay 0 and the URL stays null.
 */
package com.teltenex.app.android.entity;

/**
 * The greeting voice of the account: audio URL, duration and audit status.
 */
public class HelloVoiceEntity {

    private String resourceUrl;
    private int resourceDuration;
    /**
     * The audit state is a raw int, and this class never interprets it.
     */
    private int status;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getResourceDuration() {
        return resourceDuration;
    }

    public void setResourceDuration(int resourceDuration) {
        this.resourceDuration = resourceDuration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
