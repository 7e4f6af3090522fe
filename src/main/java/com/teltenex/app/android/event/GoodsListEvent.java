/*
 * Pairs an unparsed JSON string with a uid, both filled in through setters after default
 * construction.
 */
package com.teltenex.app.android.event;

public class GoodsListEvent {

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
