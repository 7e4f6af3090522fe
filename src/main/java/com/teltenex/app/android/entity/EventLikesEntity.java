/*
 * Plain data holder for a like-list reply: a status code, a message and a list of nested liker
 * records, each with a numeric uid, nickname, avatar URL and per-user like count. Every member is
 * a getter or setter over a private field with no checks, so any field that is never set keeps its
 * default of 0, false or null.
 */
package com.teltenex.app.android.entity;

import java.util.List;

/**
 * Server reply with the users who liked an event and how many likes each gave.
 */
public class EventLikesEntity {

    private int status;
    private String message;
    /**
     * Stays null until setData is called, so callers must check it before iterating.
     */
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One liker.
     */
    public static class DataEntity {

        /**
         * The uid is a long here, while UserInfoEntity keeps its uid as text, so comparing the two
         * needs a conversion.
         */
        private long uid;
        private String nickName;
        private String avatarUrl;
        /**
         * This is the number of likes from this one user, not the event total.
         */
        private int count;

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

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
