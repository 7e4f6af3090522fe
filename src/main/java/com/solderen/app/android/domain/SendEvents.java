/*
 * Holds one record's values as mutable boxed fields with plain getters and setters. Nothing is
 * computed, checked or shared, so every field starts null and stays null until its setter is
 * called.
 */
package com.solderen.app.android.domain;

/**
 * Every field uses a wrapper type rather than a primitive, so any getter can return null for a
 * field that was never set. A caller that unboxes into int or long must check for null first, or
 * it gets a NullPointerException.
 */
public class SendEvents {
    private String conversationId;
    /**
     * createDateTime and lastUpdatetime are stored as raw Long values with no unit or ordering
     * check, so nothing stops lastUpdatetime from holding a smaller number than createDateTime.
     */
    private Long createDateTime;
    private String eventId;
    /**
     * hasUnReadLike and isSend are Integers, not booleans, so any number is accepted here.
     * Whatever meaning particular values carry is decided by the code that reads them, not by this
     * class.
     */
    private Integer hasUnReadLike;
    /**
     * id is a Long kept apart from the String identifiers such as eventId, conversationId, uid and
     * uploadId. The class does not link them or keep them consistent with each other.
     */
    private Long id;
    private Integer isSend;
    private String lastMsgContent ;
    private Long lastUpdatetime;
    /**
     * likedCount, replysCount and unReadCount are not bounded, so negative values or null are
     * stored as given.
     */
    private Integer likedCount;
    private String localKey;
    private String picUrl;
    private Integer replysCount;
    private String reserved;
    private Integer status;
    private String type;
    private String uid;
    private Integer unReadCount;
    private String uploadId;

    public String getConversationId() {
        return conversationId;
    }

    /**
     * Setters store the reference exactly as passed, with no trimming, validation or null check,
     * so passing null clears a field.
     */
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Long getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Long createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Integer getHasUnReadLike() {
        return hasUnReadLike;
    }

    public void setHasUnReadLike(Integer hasUnReadLike) {
        this.hasUnReadLike = hasUnReadLike;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIsSend() {
        return isSend;
    }

    public void setIsSend(Integer isSend) {
        this.isSend = isSend;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public Long getLastUpdatetime() {
        return lastUpdatetime;
    }

    public void setLastUpdatetime(Long lastUpdatetime) {
        this.lastUpdatetime = lastUpdatetime;
    }

    public Integer getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(Integer likedCount) {
        this.likedCount = likedCount;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getReplysCount() {
        return replysCount;
    }

    public void setReplysCount(Integer replysCount) {
        this.replysCount = replysCount;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
