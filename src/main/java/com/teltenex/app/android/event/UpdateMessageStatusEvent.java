/*
 * Gathers, for one message, its local key and server id, a status code, talker id, local and
 * remote story ids, a type string and an error text; with only the default constructor, longs and
 * the int start at zero and strings at null.
 */
package com.teltenex.app.android.event;

/**
 * 更新消息状态事件
 */
public class UpdateMessageStatusEvent {

    /**
     * 本地消息id
     */
    private long localKey;

    /**
     * 消息发送状态
     */
    private int status;

    /**
     * Stored separately from remoteStoryId; nothing here links or converts between them.
     */
    private long localStoryId;

    /**
     * 服务器端消息Id
     */
    private long msgReplyId;

    private long remoteStoryId;

    /**
     * Free-form String; no values are checked or restricted here.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getMsgReplyId() {
        return msgReplyId;
    }

    public void setMsgReplyId(long msgReplyId) {
        this.msgReplyId = msgReplyId;
    }

    public long getLocalKey() {
        return localKey;
    }

    public void setLocalKey(long localKey) {
        this.localKey = localKey;
    }

    /**
     * 如果有错，错误消息内容
     */
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * The talker field these accessors use is declared further down, which Java allows for fields.
     */
    public long getTalker() {
        return talker;
    }

    public void setTalker(long talker) {
        this.talker = talker;
    }

    /**
     * 聊天ID
     */
    private long talker;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLocalStoryId() {
        return localStoryId;
    }

    public void setLocalStoryId(long localStoryId) {
        this.localStoryId = localStoryId;
    }

    public long getRemoteStoryId() {
        return remoteStoryId;
    }

    public void setRemoteStoryId(long remoteStoryId) {
        this.remoteStoryId = remoteStoryId;
    }
}
