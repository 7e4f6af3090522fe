/*
 * Serializable record of one STORY_LOCAL_RES row, which StoryLocalResDao fills through the
 * twelve-argument constructor or the setters and reads through the getters. Every field is a boxed
 * type, so null stands for an SQL NULL column: the DAO skips null fields when binding and restores
 * null when reading.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

/**
 * One local file of a story or scene that is to be uploaded, with its upload state.
 */
public class StoryLocalRes implements Serializable {

    /**
     * Primary key; it is null before insert, and StoryLocalResDao.updateKeyAfterInsert then stores
     * the SQLite row id here.
     */
    private Long id;
    private String uid;
    /**
     * storyId and sceneId are stored as plain INTEGER columns; nothing here checks them against
     * other tables.
     */
    private Long storyId;
    private Long sceneId;
    private String type;
    private String localResUrl;
    private String remoteResUrl;
    private Long uploadRequestId;
    private Integer uploadProgress;
    private Integer uploadStatus;
    private Long totalSize;
    private Long uploadSize;

    /**
     * Leaves every field null.
     */
    public StoryLocalRes() {
    }

    /**
     * Sets only the key and leaves all other fields null.
     */
    public StoryLocalRes(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches column ordinals 0 to 11, as StoryLocalResDao.readEntity passes them,
     * so adding or reordering fields means changing both.
     */
    public StoryLocalRes(Long id, String uid, Long storyId, Long sceneId, String type, String localResUrl,
            String remoteResUrl, Long uploadRequestId, Integer uploadProgress, Integer uploadStatus, Long totalSize,
            Long uploadSize) {
        this.id = id;
        this.uid = uid;
        this.storyId = storyId;
        this.sceneId = sceneId;
        this.type = type;
        this.localResUrl = localResUrl;
        this.remoteResUrl = remoteResUrl;
        this.uploadRequestId = uploadRequestId;
        this.uploadProgress = uploadProgress;
        this.uploadStatus = uploadStatus;
        this.totalSize = totalSize;
        this.uploadSize = uploadSize;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getStoryId() {
        return storyId;
    }

    public void setStoryId(Long storyId) {
        this.storyId = storyId;
    }

    public Long getSceneId() {
        return sceneId;
    }

    public void setSceneId(Long sceneId) {
        this.sceneId = sceneId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocalResUrl() {
        return localResUrl;
    }

    public void setLocalResUrl(String localResUrl) {
        this.localResUrl = localResUrl;
    }

    public String getRemoteResUrl() {
        return remoteResUrl;
    }

    public void setRemoteResUrl(String remoteResUrl) {
        this.remoteResUrl = remoteResUrl;
    }

    public Long getUploadRequestId() {
        return uploadRequestId;
    }

    public void setUploadRequestId(Long uploadRequestId) {
        this.uploadRequestId = uploadRequestId;
    }

    public Integer getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(Integer uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public Integer getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public Long getUploadSize() {
        return uploadSize;
    }

    public void setUploadSize(Long uploadSize) {
        this.uploadSize = uploadSize;
    }
}
