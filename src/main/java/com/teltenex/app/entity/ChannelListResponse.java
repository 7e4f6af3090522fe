package com.teltenex.app.entity;

import java.util.List;

/**
 * Server reply with the channels of the user.
 */
public class ChannelListResponse {

    private List<ChannelEntity> data;

    public List<ChannelEntity> getData() {
        return data;
    }
}
