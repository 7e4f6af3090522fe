/*
 * Pairs a local story id with a goods id, both long values set through setters after default
 * construction and starting at 0.
 */
package com.teltenex.app.android.event;

public class PublishGoodsCompletedEvent {

    public long getLocalStoryId() {
        return localStoryId;
    }

    public void setLocalStoryId(long localStoryId) {
        this.localStoryId = localStoryId;
    }

    private long localStoryId;


    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    private long goodsId;
}
