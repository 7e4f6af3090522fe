/*
 * Holds one page of users as AccountDataEntity objects, together with a hasMore flag and a context
 * string.
 */
package com.teltenex.app.android.entity;

import java.util.List;

public class UnlockedLikeListEntity {

    /**
     * Stays null until setUsers is called; the getter returns the stored list itself.
     */
    private List<AccountDataEntity> users;
    private boolean hasMore;
    private String context;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<AccountDataEntity> getUsers() {
        return users;
    }

    public void setUsers(List<AccountDataEntity> users) {
        this.users = users;
    }
}
