/*
 * Holds one page of goods as PhotoDataEntity objects, together with a hasMore flag and a context
 * string.
 */
package com.teltenex.app.android.entity;

import java.util.List;

public class UserGoodsListEntity {

    /**
     * Stays null until setGoodsList is called; the getter returns the stored list itself.
     */
    private List<PhotoDataEntity> goodsList;
    private boolean hasMore;
    private String context;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public List<PhotoDataEntity> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<PhotoDataEntity> goodsList) {
        this.goodsList = goodsList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
