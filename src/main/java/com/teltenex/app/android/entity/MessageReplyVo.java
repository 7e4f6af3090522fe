/*
 * Mutable record of one reply, holding the sender's identity, the text, a timestamp and an
 * optional attached resource, all behind plain getters and setters.
 */
package com.teltenex.app.android.entity;

/**
 * One reply to an event; createTime is in milliseconds.
 */
public class MessageReplyVo {

    /**
     * The uid is a long, which matches EventLikesEntity.DataEntity and MessageVo.senderUid but not
     * the text uid of UserInfoEntity.
     */
    private long uid;
    private String nickName;
    private String avatarUrl;
    private String content;
    private long createTime;
    /**
     * The URL and the type are independent fields, and nothing here ties a null URL to a
     * particular type.
     */
    private String resourceUrl;
    /**
     * The type is an int here, while MessageVo keeps its resourceType as a String, so the two
     * values cannot be compared directly.
     */
    private int resourceType;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }
}
