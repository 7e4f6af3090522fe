/*
 * Holds one page of MessageReplyVo replies, together with a hasMore flag and a context string.
 */
package com.teltenex.app.android.entity;

import java.util.List;

public class MessageReplyVoData {

    private String context;
    private boolean hasMore;
    /**
     * Stays null until setReplys is called; the getter returns the stored list itself.
     */
    private List<MessageReplyVo> replys;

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

    public List<MessageReplyVo> getReplys() {
        return replys;
    }

    public void setReplys(List<MessageReplyVo> replys) {
        this.replys = replys;
    }
}
