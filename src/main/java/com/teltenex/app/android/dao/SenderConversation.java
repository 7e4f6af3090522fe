/*
 * Holds one conversation summary as a plain serializable record. It stores a conversation id, a
 * picture URL, unread and like flags, like, reply and gift counts, the last message text, creation
 * and update times, and several string keys. DaoSession registers the class with
 * SenderConversationDao. The class only stores and returns values and keeps no field in step with
 * another.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

public class SenderConversation implements Serializable {

    /**
     * Every field is boxed, so a value is null until set, and unboxing a null count such as
     * unReadCount into an int throws NullPointerException.
     */
    private Long id;
    private String uid;
    private String conversationId;
    private String picUrl;
    /**
     * unReadCount is a plain stored number; nothing here increments or resets it, so callers must
     * set each new value themselves.
     */
    private Integer unReadCount;
    private Integer status;
    /**
     * isSend is an Integer, not a Boolean, so callers test it against specific values and must
     * handle null.
     */
    private Integer isSend;
    private String lastMsgContent;
    private String localKey;
    /**
     * eventId is a String here, whereas EventScene stores its eventId as a Long, so matching the
     * two needs a conversion that fails on non-numeric text.
     */
    private String eventId;
    private String reserved;
    private String uploadId;
    private String type;
    /**
     * createDateTime and lastUpdatetime are never filled in by this class; they keep whatever the
     * constructor or setters were given.
     */
    private Long createDateTime;
    private Long lastUpdatetime;
    /**
     * hasUnReadLike is stored separately from likedCount, so changing the count does not set the
     * flag, and setting the flag does not change the count.
     */
    private Integer hasUnReadLike;
    private Integer likedCount;
    private Integer replysCount;
    private Integer giftsCount;

    public SenderConversation() {
    }

    public SenderConversation(Long id) {
        this.id = id;
    }

    /**
     * Assigns all nineteen arguments to the same-named fields, in declaration order, without
     * checks. Several neighbouring parameters share a type, such as the Integer run hasUnReadLike,
     * likedCount, replysCount and giftsCount, so a misordered call compiles and swaps values.
     */
    public SenderConversation(Long id, String uid, String conversationId, String picUrl, Integer unReadCount,
                              Integer status, Integer isSend, String lastMsgContent, String localKey, String eventId,
                              String reserved, String uploadId, String type, Long createDateTime,
                              Long lastUpdatetime, Integer hasUnReadLike, Integer likedCount, Integer replysCount,
                              Integer giftsCount) {
        this.id = id;
        this.uid = uid;
        this.conversationId = conversationId;
        this.picUrl = picUrl;
        this.unReadCount = unReadCount;
        this.status = status;
        this.isSend = isSend;
        this.lastMsgContent = lastMsgContent;
        this.localKey = localKey;
        this.eventId = eventId;
        this.reserved = reserved;
        this.uploadId = uploadId;
        this.type = type;
        this.createDateTime = createDateTime;
        this.lastUpdatetime = lastUpdatetime;
        this.hasUnReadLike = hasUnReadLike;
        this.likedCount = likedCount;
        this.replysCount = replysCount;
        this.giftsCount = giftsCount;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getConversationId() {
        return this.conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getUnReadCount() {
        return this.unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIsSend() {
        return this.isSend;
    }

    public void setIsSend(Integer isSend) {
        this.isSend = isSend;
    }

    public String getLastMsgContent() {
        return this.lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public String getLocalKey() {
        return this.localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getReserved() {
        return this.reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getUploadId() {
        return this.uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getCreateDateTime() {
        return this.createDateTime;
    }

    public void setCreateDateTime(Long createDateTime) {
        this.createDateTime = createDateTime;
    }

    public Long getLastUpdatetime() {
        return this.lastUpdatetime;
    }

    public void setLastUpdatetime(Long lastUpdatetime) {
        this.lastUpdatetime = lastUpdatetime;
    }

    public Integer getHasUnReadLike() {
        return this.hasUnReadLike;
    }

    public void setHasUnReadLike(Integer hasUnReadLike) {
        this.hasUnReadLike = hasUnReadLike;
    }

    public Integer getLikedCount() {
        return this.likedCount;
    }

    public void setLikedCount(Integer likedCount) {
        this.likedCount = likedCount;
    }

    public Integer getReplysCount() {
        return this.replysCount;
    }

    public void setReplysCount(Integer replysCount) {
        this.replysCount = replysCount;
    }

    public Integer getGiftsCount() {
        return this.giftsCount;
    }

    public void setGiftsCount(Integer giftsCount) {
        this.giftsCount = giftsCount;
    }

}
