/*
 * Pairs a reply message id with a JSON string; both start at defaults, zero and null, until set.
 */
package com.teltenex.app.android.event;

/**
 * 抢Hello券事件
 */
public class RobHelloTicketEvent {

    private long replyMsgId;

    public long getReplyMsgId() {
        return replyMsgId;
    }

    public void setReplyMsgId(long replyMsgId) {
        this.replyMsgId = replyMsgId;
    }

    /**
     * Holds the JSON as raw String text; nothing here parses it.
     */
    private String jsonObject;

    public String getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(String jsonObject) {
        this.jsonObject = jsonObject;
    }
}
