/*
 * Bundles a JSONObject response with a local id and an original message body; all three start null
 * or zero and are set only through setters.
 */
package com.teltenex.app.android.event;

import org.json.JSONObject;

public class VolleyMessageCallBackCompletedEvent {

    private JSONObject jsonObject;

    /**
     * A long, zero by default; nothing here ties it to any field in jsonObject.
     */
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
