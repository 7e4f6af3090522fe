package com.teltenex.app.android.event;

import org.json.JSONObject;

/**
 * Server reply to a greeting sent with a hello ticket. localId is the local message id,
 * replyMsgId the message replied to (0 for none), ticketId the ticket used.
 */
public class VolleyTicketMessageCallBackCompletedEvent {

    private JSONObject jsonObject;
    private long localId;
    private long replyMsgId;
    private String ticketId;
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

    public long getReplyMsgId() {
        return replyMsgId;
    }

    public void setReplyMsgId(long replyMsgId) {
        this.replyMsgId = replyMsgId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getOriginalMessageBody() {
        return originalMessageBody;
    }

    public void setOriginalMessageBody(String originalMessageBody) {
        this.originalMessageBody = originalMessageBody;
    }
}
