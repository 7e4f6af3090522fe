/*
 * Mutable bean that mirrors a user profile and is read and written only through getters and
 * setters with no validation. Besides the server fields, it holds the two list-screen flags. The
 * accessor names do not all follow the field names: dNo uses getdNo and setdNo, and isChecked uses
 * isChecked and setIsChecked. Counters and flags are ints that default to 0, and text fields
 * default to null.
 */
package com.teltenex.app.android.entity;

/**
 * Profile of a user as the server sends it. uid is text; relationship is 0 (not followed),
 * 1 (followed) or 2 (the user himself); authenticationAuditStatus 2 means verified;
 * status 0 means the profile is not filled in yet. isChecked and followed are list-screen
 * flags.
 */
public class UserInfoEntity {

    /**
     * Kept as a String, unlike the long uids of MessageVo and MessageReplyVo, so comparisons
     * across these types need Long.parseLong or String.valueOf.
     */
    private String uid;
    private String nickName;
    private String userName;
    /**
     * This field is reached through getdNo and setdNo, which are declared after the relationship
     * accessors.
     */
    private long dNo;
    private String mobile;
    private String avatarUrl;
    private String sign;
    private String province;
    private String city;
    private int sex;
    private int status;
    private int storiesCount;
    /**
     * The following, likes and liked counters are independent ints, and nothing here keeps them
     * consistent with any list.
     */
    private int followingCount;
    private int likesCount;
    private int likedCount;
    /**
     * An int flag rather than a boolean, exposed as getIsV and setIsV.
     */
    private int isV;
    private int authenticationAuditStatus;
    private int relationship;
    /**
     * A local selection flag that is false for a new object; its setter is named setIsChecked.
     */
    private boolean isChecked;
    private boolean followed;

    /**
     * Returns the text form of the uid, which is null until set.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStoriesCount() {
        return storiesCount;
    }

    public void setStoriesCount(int storiesCount) {
        this.storiesCount = storiesCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public int getIsV() {
        return isV;
    }

    public void setIsV(int isV) {
        this.isV = isV;
    }

    public int getAuthenticationAuditStatus() {
        return authenticationAuditStatus;
    }

    public void setAuthenticationAuditStatus(int authenticationAuditStatus) {
        this.authenticationAuditStatus = authenticationAuditStatus;
    }

    /**
     * Returns the raw int, because the class does not restrict the value to 0, 1 or 2.
     */
    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public long getdNo() {
        return dNo;
    }

    public void setdNo(long dNo) {
        this.dNo = dNo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The setter name keeps the "Is" prefix, while the getter is isChecked.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
