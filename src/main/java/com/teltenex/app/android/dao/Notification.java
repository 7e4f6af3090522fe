/*
 * Holds one notification as mutable, nullable fields that NotificationDao copies to and from the
 * NOTIFICATION table, and implements Serializable so that instances can go through Java
 * serialization.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

/**
 * A notification for the account; also the JSON element of the notification list.
 */
public class Notification implements Serializable {

    /**
     * Null until the row is inserted; NotificationDao then sets it to the SQLite rowid.
     */
    private Long id;
    private String uid;
    /**
     * fromUid is a Long while uid is a String, and they are stored in INTEGER and TEXT columns
     * respectively.
     */
    private Long fromUid;
    private String fromNickName;
    private String fromAvatarUrl;
    /**
     * Plain integer codes; nothing here checks their range.
     */
    private Integer type;
    private Integer resourceType;
    private String resourceUrl;
    private String content;
    private String extContent;
    private Long relatedId;
    private Long extRelatedId;
    /**
     * Stored as INTEGER and read with getLong, so any long value round-trips unchanged.
     */
    private Long timestamp;

    /**
     * Leaves every field null.
     */
    public Notification() {
    }

    /**
     * Sets only the key; all other fields stay null.
     */
    public Notification(Long id) {
        this.id = id;
    }

    /**
     * Argument order is the column order that NotificationDao.readEntity passes to this
     * constructor. Reordering parameters without changing that call would put values in the wrong
     * fields, and same-typed neighbours such as content and extContent would still compile.
     */
    public Notification(Long id, String uid, Long fromUid, String fromNickName, String fromAvatarUrl, Integer type,
            Integer resourceType, String resourceUrl, String content, String extContent, Long relatedId,
            Long extRelatedId, Long timestamp) {
        this.id = id;
        this.uid = uid;
        this.fromUid = fromUid;
        this.fromNickName = fromNickName;
        this.fromAvatarUrl = fromAvatarUrl;
        this.type = type;
        this.resourceType = resourceType;
        this.resourceUrl = resourceUrl;
        this.content = content;
        this.extContent = extContent;
        this.relatedId = relatedId;
        this.extRelatedId = extRelatedId;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    /**
     * Setting null makes NotificationDao.getKey return null for this entity.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getFromUid() {
        return fromUid;
    }

    public void setFromUid(Long fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public String getFromAvatarUrl() {
        return fromAvatarUrl;
    }

    public void setFromAvatarUrl(String fromAvatarUrl) {
        this.fromAvatarUrl = fromAvatarUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtContent() {
        return extContent;
    }

    public void setExtContent(String extContent) {
        this.extContent = extContent;
    }

    public Long getRelatedId() {
        return relatedId;
    }

    public void setRelatedId(Long relatedId) {
        this.relatedId = relatedId;
    }

    public Long getExtRelatedId() {
        return extRelatedId;
    }

    public void setExtRelatedId(Long extRelatedId) {
        this.extRelatedId = extRelatedId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
