/*
 * A read-only holder for one scene: every field has a getter and nothing sets it, so instances are
 * filled by direct field writes. sceneId, type and isEnd are boxed Integers, so each may be null
 * and needs a check before it is unboxed or compared. resourcePlayTime is a primitive int, so a
 * missing value reads as 0.
 */
package com.teltenex.model.entities;

/**
 * One scene of a remote story. Type 3 scenes keep their caption in content; sceneId orders
 * the scenes.
 */
public class RemoteStoryScene {

    private Integer sceneId;
    private Integer type;
    private String caption;
    private String content;
    /**
     * isEnd is an Integer, and this class defines no values for it.
     */
    private Integer isEnd;
    private String recordingUrl;
    private String resourceUrl;
    private int resourcePlayTime;
    private String transitionDesc;
    private String backgroundAudioUrl;
    private String videoThumbnailImgUrl;

    public Integer getSceneId() {
        return sceneId;
    }

    public Integer getType() {
        return type;
    }

    public String getCaption() {
        return caption;
    }

    public String getContent() {
        return content;
    }

    public Integer getIsEnd() {
        return isEnd;
    }

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public int getResourcePlayTime() {
        return resourcePlayTime;
    }

    public String getTransitionDesc() {
        return transitionDesc;
    }

    public String getBackgroundAudioUrl() {
        return backgroundAudioUrl;
    }

    public String getVideoThumbnailImgUrl() {
        return videoThumbnailImgUrl;
    }
}
