/*
 * Holds one channel comment: its id, the author's uid, nickname and avatar URL, and the text.
 * PostEntity also uses it for the comment that a reply post answers.
 */
package com.teltenex.app.entity;

/**
 * One comment on a channel post and its author.
 */
public class ChannelCommentEntity {

    private long id;
    /**
     * Uid of the author, whereas id names the comment itself.
     */
    private long uid;
    private String nickName;
    private String avatarUrl;
    private String content;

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
}
