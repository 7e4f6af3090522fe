/*
 * Holds one row of gift history: who gave, which gift and how many. GiftDonationResponse returns
 * one for a gift just given, and GiftHistoryEntityResponse a list of them.
 */
package com.teltenex.app.entity;

/**
 * A gift given: the giver, the gift and how many.
 */
public class GiftHistoryEntity {

    private long uid;
    private String nickName;
    private String avatarUrl;
    /**
     * The gift's name and picture travel with the entry, so a row can be shown without looking up
     * GiftsEntity.
     */
    private String giftName;
    private String giftImgUrl;
    /**
     * How many of this gift the entry counts.
     */
    private int num;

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

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
