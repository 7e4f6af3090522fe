/*
 * Holds one row of the ACCOUNT table as a plain serializable bean: profile fields, a session token
 * with its expiry, and counters. AccountDao builds it through the 24-argument constructor when
 * reading a cursor, and reads it back through the getters when binding an insert or update, so the
 * field set, the constructor's argument order and the DAO's column order must stay in step. Every
 * field is a boxed type, so null stands for a NULL column and survives a save and load unchanged.
 * The id stays null until AccountDao stores the new row id after an insert.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

/**
 * The logged-in account: profile, token and counters.
 */
public class Account implements Serializable {

    /**
     * Primary key, mapped to the "_id" column; AccountDao.updateKeyAfterInsert sets it from the
     * row id SQLite assigns, and AccountDao.getKey returns it.
     */
    private Long id;
    private Long uid;
    private String userName;
    private String mobile;
    private String avatarUrl;
    private String sign;
    private String province;
    private String city;
    /**
     * Boxed Integer rather than int so that a missing value stays null: AccountDao binds it only
     * when it is non-null and reads a NULL column back as null.
     */
    private Integer sex;
    private Long dNo;
    private Integer status;
    /**
     * Stored as text in the TOKEN column with the rest of the row; nothing in this class compares
     * it with tokenExpire.
     */
    private String token;
    private Long tokenExpire;
    private String leancloudClientId;
    private Integer storiesCount;
    private Integer followingCount;
    private Integer likesCount;
    private Integer likedCount;
    private Integer isV;
    private Integer authenticationAuditStatus;
    private String helloVoiceResUrl;
    private Integer helloVoiceResDuration;
    private Integer helloVoiceStatus;
    private Long lastUpdatedTime;

    /**
     * Leaves every field null, id included, so inserting the result through AccountDao writes NULL
     * to each column and lets SQLite pick the id.
     */
    public Account() {
    }

    /**
     * Sets only the key; the other 23 fields stay null, and saving this object writes NULL over
     * those columns, because bindValues clears all bindings and leaves null fields unbound.
     */
    public Account(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order 0 to 23 that AccountDao.readEntity passes; many neighbours
     * share a type (the four counters storiesCount to likedCount are adjacent Integers), so a
     * swapped argument still compiles and silently mixes columns.
     */
    public Account(Long id, Long uid, String userName, String mobile, String avatarUrl, String sign,
            String province, String city, Integer sex, Long dNo, Integer status, String token, Long tokenExpire,
            String leancloudClientId, Integer storiesCount, Integer followingCount, Integer likesCount,
            Integer likedCount, Integer isV, Integer authenticationAuditStatus, String helloVoiceResUrl,
            Integer helloVoiceResDuration, Integer helloVoiceStatus, Long lastUpdatedTime) {
        this.id = id;
        this.uid = uid;
        this.userName = userName;
        this.mobile = mobile;
        this.avatarUrl = avatarUrl;
        this.sign = sign;
        this.province = province;
        this.city = city;
        this.sex = sex;
        this.dNo = dNo;
        this.status = status;
        this.token = token;
        this.tokenExpire = tokenExpire;
        this.leancloudClientId = leancloudClientId;
        this.storiesCount = storiesCount;
        this.followingCount = followingCount;
        this.likesCount = likesCount;
        this.likedCount = likedCount;
        this.isV = isV;
        this.authenticationAuditStatus = authenticationAuditStatus;
        this.helloVoiceResUrl = helloVoiceResUrl;
        this.helloVoiceResDuration = helloVoiceResDuration;
        this.helloVoiceStatus = helloVoiceStatus;
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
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

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /**
     * The getter keeps the capital D of the field dNo; AccountDao.bindValues and readEntity call
     * getDNo and setDNo by exactly these names.
     */
    public Long getDNo() {
        return dNo;
    }

    public void setDNo(Long dNo) {
        this.dNo = dNo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getTokenExpire() {
        return tokenExpire;
    }

    public void setTokenExpire(Long tokenExpire) {
        this.tokenExpire = tokenExpire;
    }

    public String getLeancloudClientId() {
        return leancloudClientId;
    }

    public void setLeancloudClientId(String leancloudClientId) {
        this.leancloudClientId = leancloudClientId;
    }

    public Integer getStoriesCount() {
        return storiesCount;
    }

    public void setStoriesCount(Integer storiesCount) {
        this.storiesCount = storiesCount;
    }

    public Integer getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(Integer followingCount) {
        this.followingCount = followingCount;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public Integer getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(Integer likedCount) {
        this.likedCount = likedCount;
    }

    public Integer getIsV() {
        return isV;
    }

    public void setIsV(Integer isV) {
        this.isV = isV;
    }

    public Integer getAuthenticationAuditStatus() {
        return authenticationAuditStatus;
    }

    public void setAuthenticationAuditStatus(Integer authenticationAuditStatus) {
        this.authenticationAuditStatus = authenticationAuditStatus;
    }

    public String getHelloVoiceResUrl() {
        return helloVoiceResUrl;
    }

    public void setHelloVoiceResUrl(String helloVoiceResUrl) {
        this.helloVoiceResUrl = helloVoiceResUrl;
    }

    public Integer getHelloVoiceResDuration() {
        return helloVoiceResDuration;
    }

    public void setHelloVoiceResDuration(Integer helloVoiceResDuration) {
        this.helloVoiceResDuration = helloVoiceResDuration;
    }

    public Integer getHelloVoiceStatus() {
        return helloVoiceStatus;
    }

    public void setHelloVoiceStatus(Integer helloVoiceStatus) {
        this.helloVoiceStatus = helloVoiceStatus;
    }

    public Long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(Long lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }
}
