/*
 * Holds one response page of InviteCodeDataEntity batches, together with a hasMore flag and a
 * context string.
 */
package com.teltenex.app.android.entity;

import java.util.List;

public class InviteCodeDataEntityContext {

    private boolean hasMore;
    /**
     * Stays null until setBatches is called; the getter returns the stored list itself.
     */
    private List<InviteCodeDataEntity> batches;
    private String context;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<InviteCodeDataEntity> getBatches() {
        return batches;
    }

    public void setBatches(List<InviteCodeDataEntity> batches) {
        this.batches = batches;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
