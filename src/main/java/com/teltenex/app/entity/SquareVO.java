package com.teltenex.app.entity;

import java.util.List;

/**
 * One page of the square feed with the context to ask for the next page.
 */
public class SquareVO {

    private String context;
    private boolean hasMore;
    private List<PostEntity> list;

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

    public List<PostEntity> getList() {
        return list;
    }

    public void setList(List<PostEntity> list) {
        this.list = list;
    }
}
