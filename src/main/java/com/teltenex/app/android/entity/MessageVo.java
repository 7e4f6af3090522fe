/*
 * Carries one pushed message of any kind in a single flat type. The top-level fields describe a
 * user message (sender, resource, time, title and text), while the nested Msg and the MessageExt
 * from the dao package carry additional bodies. baseType and subType decide which fields matter,
 * so a reader branches on them before it touches msg or the sender fields. All members are plain
 * getters and setters with no checks, and numeric fields default to 0 when they are absent.
 */
package com.teltenex.app.android.entity;

import com.teltenex.app.android.dao.MessageExt;

/**
 * One pushed message. baseType 1 is a system message (subType 1 notification counter, 2 channel
 * update); msgType tells the kind of user message. resourceType is kept as text ("2" is a picture).
 */
public class MessageVo {

    private int baseType;
    /**
     * Read this together with baseType, because the class never checks that the pair is
     * consistent.
     */
    private int subType;
    /**
     * The kind of a user message, kept apart from subType, which describes system messages.
     */
    private int msgType;
    private long senderUid;
    private String senderNickname;
    private String senderAvatarUrl;
    private int resourceDuration;
    private String resourceUrl;
    /**
     * Stored as a String, so compare it with equals("2") rather than ==, and parse it before any
     * int comparison.
     */
    private String resourceType;
    /**
     * This is a boxed Long, unlike every other numeric field here, so it can be null, and unboxing
     * it into a long without a check throws a NullPointerException.
     */
    private Long createTime;
    /**
     * The id of a related item, which is 0 when it is never set.
     */
    private long relatiedId;
    private String title;
    private String content;
    /**
     * The body of a system message, which is null for messages that do not set it, so check it
     * before reading total or channelId.
     */
    private Msg msg;
    /**
     * Extension data of type MessageExt; the setter stores the given reference as it is.
     */
    private MessageExt msgExt;

    public int getBaseType() {
        return baseType;
    }

    public void setBaseType(int baseType) {
        this.baseType = baseType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public String getSenderAvatarUrl() {
        return senderAvatarUrl;
    }

    public void setSenderAvatarUrl(String senderAvatarUrl) {
        this.senderAvatarUrl = senderAvatarUrl;
    }

    public int getResourceDuration() {
        return resourceDuration;
    }

    public void setResourceDuration(int resourceDuration) {
        this.resourceDuration = resourceDuration;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public long getRelatiedId() {
        return relatiedId;
    }

    public void setRelatiedId(long relatiedId) {
        this.relatiedId = relatiedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public MessageExt getMsgExt() {
        return msgExt;
    }

    public void setMsgExt(MessageExt msgExt) {
        this.msgExt = msgExt;
    }

    /**
     * Body of a system message: the notification total, or a channel and its new content.
     */
    public static class Msg {

        /**
         * The notification total, which is 0 when unset.
         */
        private int total;
        /**
         * The channel id, which is 0 when the body carries only a total.
         */
        private long channelId;
        /**
         * This field shares its name with MessageVo.content but is a separate field on the nested
         * body.
         */
        private String content;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public long getChannelId() {
            return channelId;
        }

        public void setChannelId(long channelId) {
            this.channelId = channelId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
