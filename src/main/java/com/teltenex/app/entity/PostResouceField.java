/*
 * A plain holder for the fields of a new channel post. Each private field has one getter and one
 * setter that read or write it without any check, so values pass through exactly as given. Numeric
 * fields hold 0 until they are set, and String fields hold null.
 */
package com.teltenex.app.entity;

/**
 * Fields of a new channel post as they are sent: type 2 image, 3 voice, 4 reply to a comment,
 * 5 text; resourceInfo is the JSON of a ResourceInfo.
 */
public class PostResouceField {

    private long channelId;
    /**
     * No setter checks type against the codes in the class comment, so any int is kept.
     */
    private int type;
    private String resourceUrl;
    private long resourceDuration;
    private int resourceType;
    /**
     * This field is kept as a String rather than a ResourceInfo, so the caller must turn the width
     * and height into JSON before calling setResourceInfo.
     */
    private String resourceInfo;
    private String coverUrl;
    private String content;
    /**
     * If they are never set, referenceCmtId and forwardSourceId hold 0 rather than null, because
     * they are primitive longs.
     */
    private long referenceCmtId;
    private long forwardSourceId;
    /**
     * outsideLink and outsideLinkDesc are independent fields; nothing here requires one to be set
     * when the other is.
     */
    private String outsideLink;
    private String outsideLinkDesc;

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceInfo() {
        return resourceInfo;
    }

    public void setResourceInfo(String resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReferenceCmtId() {
        return referenceCmtId;
    }

    public void setReferenceCmtId(long referenceCmtId) {
        this.referenceCmtId = referenceCmtId;
    }

    public long getForwardSourceId() {
        return forwardSourceId;
    }

    public void setForwardSourceId(long forwardSourceId) {
        this.forwardSourceId = forwardSourceId;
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
}
