/*
 * Holds the data for one card: uid and dNo as longs, plus avatar URL, nickname and recommend
 * reason as strings, with a plain getter and setter for each.
 */
package com.teltenex.app.android.entity;

public class CardInfoEntity {

    private long uid;
    private String avatarUrl;
    private long dNo;
    private String nickName;
    private String recommendReason;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * The accessors keep the field name as written, so they are getdNo and setdNo with a lowercase
     * d.
     */
    public long getdNo() {
        return dNo;
    }

    public void setdNo(long dNo) {
        this.dNo = dNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public long getUid() {
        return uid;
    }

    /**
     * The parameter is spelled uId, but it is stored into the uid field.
     */
    public void setUid(long uId) {
        this.uid = uId;
    }
}
