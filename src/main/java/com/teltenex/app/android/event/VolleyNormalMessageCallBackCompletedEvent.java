package com.teltenex.app.android.event;

import org.json.JSONObject;

/**
 * Carries the same three fields as VolleyMessageCallBackCompletedEvent plus a replyMsgId long,
 * declared separately rather than inherited; every field starts at null or zero.
 */
public class VolleyNormalMessageCallBackCompletedEvent {

    /**
     * Declared first, apart from the other three fields, but like them set only via its setter.
     */
    private long replyMsgId;

    public long getReplyMsgId() {
        return replyMsgId;
    }

    public void setReplyMsgId(long replyMsgId) {
        this.replyMsgId = replyMsgId;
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
