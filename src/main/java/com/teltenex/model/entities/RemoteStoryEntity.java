/*
 * A holder for one story of a story list. Most fields have both a getter and a setter.
 * resourceDuration, rootId and parentId have getters only, so they can be filled only by code that
 * writes the fields directly, such as a reflection-based JSON reader. status is the reverse: it
 * has a setter but no getter, so a value written to it cannot be read back through this class.
 */
package com.teltenex.model.entities;

/**
 * A published story (remote event) of a story list; iconAvatarUrl is the author's avatar.
 */
public class RemoteStoryEntity {

    private long id;
    private long uid;
    /**
     * type and status are bare ints, and this class defines no codes for them.
     */
    private int type;
    private int status;
    private String title;
    private String description;
    private String coverUrl;
    private String resourceUrl;
    private String nickName;
    private String iconAvatarUrl;
    /**
     * createTime and lastUpdateTime are independent longs, and nothing here keeps one ordered
     * after the other.
     */
    private long createTime;
    private long lastUpdateTime;
    private long resourceDuration;
    /**
     * rootId and parentId are boxed Longs, so either one can be null. Code that unboxes them to
     * long must check for null first, or it throws a NullPointerException.
     */
    private Long rootId;
    private Long parentId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconAvatarUrl() {
        return iconAvatarUrl;
    }

    public void setIconAvatarUrl(String iconAvatarUrl) {
        this.iconAvatarUrl = iconAvatarUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getResourceDuration() {
        return resourceDuration;
    }

    public Long getRootId() {
        return rootId;
    }

    public Long getParentId() {
        return parentId;
    }
}
