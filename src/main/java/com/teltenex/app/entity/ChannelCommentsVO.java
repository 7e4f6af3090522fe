package com.teltenex.app.entity;

import java.util.List;

/**
 * One page of channel comments with the context to ask for the next page.
 */
public class ChannelCommentsVO {

    private String context;
    private boolean hasMore;
    private List<ChannelCommentEntity> list;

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

    public List<ChannelCommentEntity> getList() {
        return list;
    }

    public void setList(List<ChannelCommentEntity> list) {
        this.list = list;
    }
}
