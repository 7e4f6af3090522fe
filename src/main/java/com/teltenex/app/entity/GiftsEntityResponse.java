package com.teltenex.app.entity;

import java.util.List;

/**
 * Server reply with the gift catalogue.
 */
public class GiftsEntityResponse {

    private List<GiftsEntity> data;

    public List<GiftsEntity> getData() {
        return data;
    }
}
