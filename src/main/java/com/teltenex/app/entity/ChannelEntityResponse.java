/*
 * Wraps a server reply in status, message and data, where data nests the channel one level down,
 * so callers read getData().getDefaultChannel().
 */
package com.teltenex.app.entity;

/**
 * Server reply to following a user: data holds the user's default channel.
 */
public class ChannelEntityResponse {

    private int status;
    private String message;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Mirrors the object under data, and only its defaultChannel is kept.
     */
    public static class DataEntity {

        private ChannelEntity defaultChannel;

        public ChannelEntity getDefaultChannel() {
            return defaultChannel;
        }

        public void setDefaultChannel(ChannelEntity defaultChannel) {
            this.defaultChannel = defaultChannel;
        }
    }
}
