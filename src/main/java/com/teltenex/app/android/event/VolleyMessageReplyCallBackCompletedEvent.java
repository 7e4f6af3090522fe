/*
 * Declares the same JSONObject, localId and originalMessageBody fields as
 * VolleyMessageCallBackCompletedEvent, without inheriting from it, plus replyMsgId and localMsgId;
 * all are set only through setters.
 */
package com.teltenex.app.android.event;

import org.json.JSONObject;

public class VolleyMessageReplyCallBackCompletedEvent {

    /**
     * Zero until setReplyMsgId is called.
     */
    private long replyMsgId;
    /**
     * localMsgId and localId are two separate long fields; setting one leaves the other unchanged
     * at its default of zero.
     */
    private long localMsgId;

    public long getReplyMsgId() {
        return replyMsgId;
    }

    public void setReplyMsgId(long replyMsgId) {
        this.replyMsgId = replyMsgId;
    }

    public long getLocalMsgId() {
        return localMsgId;
    }

    public void setLocalMsgId(long localMsgId) {
        this.localMsgId = localMsgId;
    }

    private JSONObject jsonObject;

    private long localId;

    private String originalMessageBody;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getOriginalMessageBody() {
        return originalMessageBody;
    }

    public void setOriginalMessageBody(String originalMessageBody) {
        this.originalMessageBody = originalMessageBody;
    }
}
