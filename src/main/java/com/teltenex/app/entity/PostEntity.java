/*
 * Holds one channel post with its author, content, media and counters. PostDetailResponse returns
 * one, and ChannelEntity keeps the newest as lastPost. Two fields nest other entities:
 * referenceCmtBody holds a ChannelCommentEntity, and forwardSourceBody holds another PostEntity
 * with its own author and type, so a forward carries its source inside it.
 */
package com.teltenex.app.entity;

/**
 * A channel post as the server sends it; property names are the JSON keys.
 */
public class PostEntity {

    /**
     * Id of the post itself, distinct from channelId and indexId.
     */
    private long postId;
    /**
     * Position of the post in its channel, used for paging.
     */
    private long indexId;
    private long channelId;
    /**
     * Uid of the author.
     */
    private long uid;
    /**
     * The author's display data comes with the post, so a list can show it without a separate user
     * lookup.
     */
    private String nickName;
    private String avatarUrl;
    /**
     * 1 video, 2 image, 3 voice, 4 reply, 5 forward.
     */
    private int type;
    private String content;
    private String coverUrl;
    private String resourceUrl;
    /**
     * A primitive long, unlike createTime, so a missing value cannot be told apart from zero.
     */
    private long resourceDuration;
    /**
     * JSON text with the resource's width and height.
     */
    private String resourceInfo;
    private String outsideLink;
    /**
     * Text that goes with outsideLink.
     */
    private String outsideLinkDesc;
    private String rewardTitle;
    /**
     * Creation time in milliseconds.
     */
    private Long createTime;
    /**
     * Number of likes as a long.
     */
    private long likedCount;
    /**
     * The comment a reply post answers, or null.
     */
    private ChannelCommentEntity referenceCmtBody;
    /**
     * The post a forward post passes on, or null.
     */
    private PostEntity forwardSourceBody;

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getIndexId() {
        return indexId;
    }

    public void setIndexId(long indexId) {
        this.indexId = indexId;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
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

    /**
     * Returns the code as stored, so a value outside the listed ones passes through unchanged.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public long getResourceDuration() {
        return resourceDuration;
    }

    public void setResourceDuration(long resourceDuration) {
        this.resourceDuration = resourceDuration;
    }

    public String getResourceInfo() {
        return resourceInfo;
    }

    public void setResourceInfo(String resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public String getOutsideLink() {
        return outsideLink;
    }

    public void setOutsideLink(String outsideLink) {
        this.outsideLink = outsideLink;
    }

    public String getOutsideLinkDesc() {
        return outsideLinkDesc;
    }

    public void setOutsideLinkDesc(String outsideLinkDesc) {
        this.outsideLinkDesc = outsideLinkDesc;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    /**
     * May return null, and unboxing it into a long without a check throws NullPointerException.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public long getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(long likedCount) {
        this.likedCount = likedCount;
    }

    public ChannelCommentEntity getReferenceCmtBody() {
        return referenceCmtBody;
    }

    public void setReferenceCmtBody(ChannelCommentEntity referenceCmtBody) {
        this.referenceCmtBody = referenceCmtBody;
    }

    /**
     * Null unless the post is a forward; the returned post may itself hold a further
     * forwardSourceBody.
     */
    public PostEntity getForwardSourceBody() {
        return forwardSourceBody;
    }

    public void setForwardSourceBody(PostEntity forwardSourceBody) {
        this.forwardSourceBody = forwardSourceBody;
    }
}
