package com.teltenex.app.entity;

/**
 * A channel as the server sends it; property names are the JSON keys.
 */
public class ChannelEntity {

    private long id;
    private String title;
    private String iconUrl;
    /**
     * Uid of the channel owner.
     */
    private long owner;
    private String ownerNickName;
    private String ownerAvatarUrl;
    /**
     * Time of the last change, in milliseconds; null when the server sends none.
     */
    private Long lastUpdateTime;
    /**
     * Newest post of the channel, null when nothing was posted yet.
     */
    private PostEntity lastPost;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public String getOwnerNickName() {
        return ownerNickName;
    }

    public void setOwnerNickName(String ownerNickName) {
        this.ownerNickName = ownerNickName;
    }

    public String getOwnerAvatarUrl() {
        return ownerAvatarUrl;
    }

    public void setOwnerAvatarUrl(String ownerAvatarUrl) {
        this.ownerAvatarUrl = ownerAvatarUrl;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public PostEntity getLastPost() {
        return lastPost;
    }

    public void setLastPost(PostEntity lastPost) {
        this.lastPost = lastPost;
    }
}
