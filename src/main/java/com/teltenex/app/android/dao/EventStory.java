/*
 * Holds one story row as plain mutable fields, one per column of the EVENT_STORY table that
 * EventStoryDao creates. EventStoryDao fills instances through the 22-argument constructor or the
 * setters when it reads a cursor. It reads them back through the getters when binding insert and
 * update statements, and writes the generated row id back through setId after an insert. Every
 * field is a boxed type, so a value the database holds as NULL arrives here as null, and a null
 * here is stored as NULL.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

/**
 * A local story (draft, uploading or published) with its cover, resource and upload progress.
 */
public class EventStory implements Serializable {

    /**
     * Primary key; it stays null on a new story until EventStoryDao inserts the story and copies
     * the SQLite row id back in. A null id is left unbound on insert, so the database picks one.
     */
    private Long id;
    private String uid;
    private Long eventId;
    private Long rootId;
    private Long parentId;
    private String title;
    private String desc;
    private String coverUrl;
    private String localCoverUrl;
    private String resourceUrl;
    private String status;
    /**
     * Type, price and the count fields are Integer, so a caller that unboxes them into int must
     * check for null first, or a missing value throws NullPointerException.
     */
    private Integer type;
    private Integer price;
    private Integer fileCount;
    private Integer uploadCount;
    private Integer uploadProgress;
    private Long uploadRequestId;
    /**
     * Size and time values are Long and are stored in INTEGER columns; nothing in this class
     * attaches a unit to either.
     */
    private Long totalSize;
    private Long updateTime;
    private String iconAvatarUrl;
    private String nickName;
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping a field changes it and makes previously serialized instances fail to
     * deserialize.
     */
    private String reserved;

    /**
     * Leaves every field null, including id, so inserting an entity built this way lets the
     * database assign a new key.
     */
    public EventStory() {
    }

    /**
     * Sets only the key; all other fields stay null until they are set.
     */
    public EventStory(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the order in which EventStoryDao.readEntity passes cursor columns,
     * from index 0 (id) through 21 (reserved). Adding or moving a field means changing both places
     * together, since adjacent parameters of the same type would swap silently without a compile
     * error.
     */
    public EventStory(Long id, String uid, Long eventId, Long rootId, Long parentId, String title, String desc,
            String coverUrl, String localCoverUrl, String resourceUrl, String status, Integer type, Integer price,
            Integer fileCount, Integer uploadCount, Integer uploadProgress, Long uploadRequestId, Long totalSize,
            Long updateTime, String iconAvatarUrl, String nickName, String reserved) {
        this.id = id;
        this.uid = uid;
        this.eventId = eventId;
        this.rootId = rootId;
        this.parentId = parentId;
        this.title = title;
        this.desc = desc;
        this.coverUrl = coverUrl;
        this.localCoverUrl = localCoverUrl;
        this.resourceUrl = resourceUrl;
        this.status = status;
        this.type = type;
        this.price = price;
        this.fileCount = fileCount;
        this.uploadCount = uploadCount;
        this.uploadProgress = uploadProgress;
        this.uploadRequestId = uploadRequestId;
        this.totalSize = totalSize;
        this.updateTime = updateTime;
        this.iconAvatarUrl = iconAvatarUrl;
        this.nickName = nickName;
        this.reserved = reserved;
    }

    public Long getId() {
        return id;
    }

    /**
     * Also called by EventStoryDao right after an insert to store the row id that the database
     * assigned.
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

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getRootId() {
        return rootId;
    }

    public void setRootId(Long rootId) {
        this.rootId = rootId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLocalCoverUrl() {
        return localCoverUrl;
    }

    public void setLocalCoverUrl(String localCoverUrl) {
        this.localCoverUrl = localCoverUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getFileCount() {
        return fileCount;
    }

    public void setFileCount(Integer fileCount) {
        this.fileCount = fileCount;
    }

    public Integer getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(Integer uploadCount) {
        this.uploadCount = uploadCount;
    }

    public Integer getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(Integer uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public Long getUploadRequestId() {
        return uploadRequestId;
    }

    public void setUploadRequestId(Long uploadRequestId) {
        this.uploadRequestId = uploadRequestId;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getIconAvatarUrl() {
        return iconAvatarUrl;
    }

    public void setIconAvatarUrl(String iconAvatarUrl) {
        this.iconAvatarUrl = iconAvatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
