/*
 * Serializable holder for one EVENT_LIKES row with six boxed fields, so any column can come back
 * as null. EventLikesDao fills it through the full constructor or the setters and reads it through
 * the getters. The class adds no checks of its own.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

/**
 * Likes given to an event that are still to be synced.
 */
public class EventLikes implements Serializable {

    /**
     * Key stored as _id. Leaving it null on a new object lets SQLite assign it on insert, and
     * EventLikesDao then writes the row id back through setId.
     */
    private Long id;
    private String uid;
    private String otherUid;
    private Long eventId;
    private Integer likes;
    private Integer status;

    public EventLikes() {
    }

    public EventLikes(Long id) {
        this.id = id;
    }

    public EventLikes(Long id, String uid, String otherUid, Long eventId, Integer likes, Integer status) {
        this.id = id;
        this.uid = uid;
        this.otherUid = otherUid;
        this.eventId = eventId;
        this.likes = likes;
        this.status = status;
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

    public String getOtherUid() {
        return otherUid;
    }

    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
