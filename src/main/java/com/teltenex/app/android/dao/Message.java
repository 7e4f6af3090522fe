/*
 * Holds one message as plain mutable fields, read and written only through three constructors and
 * a getter and setter per field, with no checks or derived values. Every field is a boxed type, so
 * any of them may be null, and the class does nothing beyond storing and returning what it is
 * given.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

/**
 * One chat message with a talker.
 */
public class Message implements Serializable {

    /**
     * A local id of type Long, separate from msgSvrId, which is a String; nothing in this class
     * links the two.
     */
    private Long id;
    private String uid;
    private String msgSvrId;
    /**
     * talker is a Long while userName is a separate String, and nothing here keeps them in step.
     */
    private Long talker;
    private String userName;
    private String content;
    private String title;
    private String transContent;
    /**
     * msgType, msgSubType, status, isSend and isShowTimer are Integer codes rather than enums or
     * booleans, so this class accepts any int or null for them; unboxing a null into int throws
     * NullPointerException.
     */
    private Integer msgType;
    private Integer msgSubType;
    /**
     * resType is a String and resDuration an Integer; no unit for the duration is set here.
     */
    private String resType;
    private String resPath;
    private Integer resDuration;
    private Integer status;
    private Integer isSend;
    private Integer isShowTimer;
    /**
     * createTime and expireTime are plain Long values; nothing here checks that expireTime is
     * later than createTime.
     */
    private Long createTime;
    private Long expireTime;
    private String reserved;
    private Integer likes;
    private Integer replyStatus;
    /**
     * No serialVersionUID is declared, so Java derives one from the field layout; adding, removing
     * or retyping a field breaks deserializing instances that were serialized before the change.
     */
    private Integer pageCount;

    /**
     * Leaves every field null.
     */
    public Message() {
    }

    /**
     * Sets only id; everything else stays null.
     */
    public Message(Long id) {
        this.id = id;
    }

    /**
     * Takes all 22 fields in declaration order. Many neighbouring parameters share a type, so a
     * caller that swaps two Integer or String arguments still compiles and stores them in the
     * wrong fields.
     */
    public Message(Long id, String uid, String msgSvrId, Long talker, String userName, String content, String title,
            String transContent, Integer msgType, Integer msgSubType, String resType, String resPath,
            Integer resDuration, Integer status, Integer isSend, Integer isShowTimer, Long createTime,
            Long expireTime, String reserved, Integer likes, Integer replyStatus, Integer pageCount) {
        this.id = id;
        this.uid = uid;
        this.msgSvrId = msgSvrId;
        this.talker = talker;
        this.userName = userName;
        this.content = content;
        this.title = title;
        this.transContent = transContent;
        this.msgType = msgType;
        this.msgSubType = msgSubType;
        this.resType = resType;
        this.resPath = resPath;
        this.resDuration = resDuration;
        this.status = status;
        this.isSend = isSend;
        this.isShowTimer = isShowTimer;
        this.createTime = createTime;
        this.expireTime = expireTime;
        this.reserved = reserved;
        this.likes = likes;
        this.replyStatus = replyStatus;
        this.pageCount = pageCount;
    }

    public Long getId() {
        return id;
    }

    /**
     * Setters store the value exactly as given, null included.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMsgSvrId() {
        return msgSvrId;
    }

    public void setMsgSvrId(String msgSvrId) {
        this.msgSvrId = msgSvrId;
    }

    public Long getTalker() {
        return talker;
    }

    public void setTalker(Long talker) {
        this.talker = talker;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTransContent() {
        return transContent;
    }

    public void setTransContent(String transContent) {
        this.transContent = transContent;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Integer getMsgSubType() {
        return msgSubType;
    }

    public void setMsgSubType(Integer msgSubType) {
        this.msgSubType = msgSubType;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public Integer getResDuration() {
        return resDuration;
    }

    public void setResDuration(Integer resDuration) {
        this.resDuration = resDuration;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIsSend() {
        return isSend;
    }

    public void setIsSend(Integer isSend) {
        this.isSend = isSend;
    }

    public Integer getIsShowTimer() {
        return isShowTimer;
    }

    public void setIsShowTimer(Integer isShowTimer) {
        this.isShowTimer = isShowTimer;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public Integer getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(Integer replyStatus) {
        this.replyStatus = replyStatus;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }
}
