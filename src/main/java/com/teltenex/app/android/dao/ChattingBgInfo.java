/*
 * Serializable entity holding only a nullable Long id, which ChattingBgInfoDao stores as its
 * table's auto-increment key.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

/**
 * A chat background row.
 */
public class ChattingBgInfo implements Serializable {

    private Long id;

    public ChattingBgInfo() {
    }

    public ChattingBgInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
