/*
 * Pairs a goods id with a JSON string, both filled in by setters after default construction; this
 * class stores the string as text and does not parse it.
 */
package com.teltenex.app.android.event;

public class GoodsDetailEvent {

    private long goodsId;

    private String jsonString;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
