/*
 * Describes one scene as a plain serializable record of twenty-four fields. These include ids
 * linking it to a story and an event, ordering values, a caption, local-prefixed and res-prefixed
 * URL fields for the main resource, thumbnail, audio and background music, and a few state fields.
 * Each getter and setter returns or stores its value unchanged. DaoSession registers the class
 * with EventSceneDao, which handles persistence.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

public class EventScene implements Serializable {

    /**
     * Every field is boxed, so any of them may be null, including on instances made by the
     * no-argument or id-only constructor.
     */
    private Long id;
    private String uid;
    /**
     * storyId and eventId are stored as given; nothing here checks that they refer to an existing
     * story or event.
     */
    private Long storyId;
    private Integer type;
    private Long eventId;
    /**
     * seqNo, sceneId and previewOrder are independent Integer fields; no method keeps them
     * consistent with one another.
     */
    private Integer seqNo;
    private Integer sceneId;
    private String caption;
    /**
     * localResOrignalUrl has no res-prefixed counterpart. The other local fields (resource, audio,
     * thumbnail, background music) each sit beside a res-prefixed field of the same kind, and the
     * local audio field is named localAudioUrl, without Res.
     */
    private String localResOrignalUrl;
    private String localResUrl;
    private String localAudioUrl;
    private String localResThumbUrl;
    private String localBgmUrl;
    private String resUrl;
    /**
     * resPlayTime is held as a String, not a number, so any arithmetic on it needs parsing by the
     * caller, which fails on non-numeric text.
     */
    private String resPlayTime;
    private String resThumbUrl;
    private String resAudioUrl;
    private String resBgmUrl;
    private String bgmName;
    /**
     * isEnd is an Integer rather than a Boolean, so code that tests it must compare against
     * specific values and handle null.
     */
    private Integer isEnd;
    private String transitionDesc;
    /**
     * upateTime is not set automatically; it changes only through the all-argument constructor or
     * setUpateTime.
     */
    private Long upateTime;
    private Integer previewOrder;
    private String status;

    public EventScene() {
    }

    public EventScene(Long id) {
        this.id = id;
    }

    /**
     * Copies all twenty-four arguments into the same-named fields, in declaration order, without
     * checks. Many neighbouring parameters share a type, such as the long run of String URL
     * fields, so a misordered call still compiles and silently stores values in the wrong fields.
     */
    public EventScene(Long id, String uid, Long storyId, Integer type, Long eventId, Integer seqNo, Integer sceneId,
                      String caption, String localResOrignalUrl, String localResUrl, String localAudioUrl,
                      String localResThumbUrl, String localBgmUrl, String resUrl, String resPlayTime,
                      String resThumbUrl, String resAudioUrl, String resBgmUrl, String bgmName, Integer isEnd,
                      String transitionDesc, Long upateTime, Integer previewOrder, String status) {
        this.id = id;
        this.uid = uid;
        this.storyId = storyId;
        this.type = type;
        this.eventId = eventId;
        this.seqNo = seqNo;
        this.sceneId = sceneId;
        this.caption = caption;
        this.localResOrignalUrl = localResOrignalUrl;
        this.localResUrl = localResUrl;
        this.localAudioUrl = localAudioUrl;
        this.localResThumbUrl = localResThumbUrl;
        this.localBgmUrl = localBgmUrl;
        this.resUrl = resUrl;
        this.resPlayTime = resPlayTime;
        this.resThumbUrl = resThumbUrl;
        this.resAudioUrl = resAudioUrl;
        this.resBgmUrl = resBgmUrl;
        this.bgmName = bgmName;
        this.isEnd = isEnd;
        this.transitionDesc = transitionDesc;
        this.upateTime = upateTime;
        this.previewOrder = previewOrder;
        this.status = status;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getStoryId() {
        return this.storyId;
    }

    public void setStoryId(Long storyId) {
        this.storyId = storyId;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Integer getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public Integer getSceneId() {
        return this.sceneId;
    }

    public void setSceneId(Integer sceneId) {
        this.sceneId = sceneId;
    }

    public String getCaption() {
        return this.caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getLocalResOrignalUrl() {
        return this.localResOrignalUrl;
    }

    public void setLocalResOrignalUrl(String localResOrignalUrl) {
        this.localResOrignalUrl = localResOrignalUrl;
    }

    public String getLocalResUrl() {
        return this.localResUrl;
    }

    public void setLocalResUrl(String localResUrl) {
        this.localResUrl = localResUrl;
    }

    public String getLocalAudioUrl() {
        return this.localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getLocalResThumbUrl() {
        return this.localResThumbUrl;
    }

    public void setLocalResThumbUrl(String localResThumbUrl) {
        this.localResThumbUrl = localResThumbUrl;
    }

    public String getLocalBgmUrl() {
        return this.localBgmUrl;
    }

    public void setLocalBgmUrl(String localBgmUrl) {
        this.localBgmUrl = localBgmUrl;
    }

    public String getResUrl() {
        return this.resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResPlayTime() {
        return this.resPlayTime;
    }

    public void setResPlayTime(String resPlayTime) {
        this.resPlayTime = resPlayTime;
    }

    public String getResThumbUrl() {
        return this.resThumbUrl;
    }

    public void setResThumbUrl(String resThumbUrl) {
        this.resThumbUrl = resThumbUrl;
    }

    public String getResAudioUrl() {
        return this.resAudioUrl;
    }

    public void setResAudioUrl(String resAudioUrl) {
        this.resAudioUrl = resAudioUrl;
    }

    public String getResBgmUrl() {
        return this.resBgmUrl;
    }

    public void setResBgmUrl(String resBgmUrl) {
        this.resBgmUrl = resBgmUrl;
    }

    public String getBgmName() {
        return this.bgmName;
    }

    public void setBgmName(String bgmName) {
        this.bgmName = bgmName;
    }

    public Integer getIsEnd() {
        return this.isEnd;
    }

    public void setIsEnd(Integer isEnd) {
        this.isEnd = isEnd;
    }

    public String getTransitionDesc() {
        return this.transitionDesc;
    }

    public void setTransitionDesc(String transitionDesc) {
        this.transitionDesc = transitionDesc;
    }

    public Long getUpateTime() {
        return this.upateTime;
    }

    public void setUpateTime(Long upateTime) {
        this.upateTime = upateTime;
    }

    public Integer getPreviewOrder() {
        return this.previewOrder;
    }

    public void setPreviewOrder(Integer previewOrder) {
        this.previewOrder = previewOrder;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
