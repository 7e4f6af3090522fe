/*
 * Same fields as GoodsListEvent, a JSON string and a uid set by setters; only the type separates
 * the two.
 */
package com.teltenex.app.android.event;

public class GoodsListHistoryEvent {

    private String jsonString;

    private long uid;

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
