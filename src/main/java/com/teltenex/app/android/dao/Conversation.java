/*
 * Plain serializable holder for one CONVERSATION row. Each of its fifteen fields maps to one
 * column, and every field uses a boxed type, so a SQL NULL is kept as null rather than as zero or
 * false. ConversationDao fills it through the full constructor or the setters and reads it back
 * through the getters. The class itself checks and derives nothing.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

/**
 * A chat or channel conversation with its last content and unread count.
 */
public class Conversation implements Serializable {

    /**
     * Left null on a new object so that the database assigns the _id key on insert;
     * ConversationDao then writes the row id back here.
     */
    private Long id;
    private String uid;
    private String conversationId;
    private Long talker;
    private String userName;
    private String avatarUrl;
    private String content;
    private String type;
    /**
     * status, isSend and unReadCount are Integer fields stored in INTEGER columns and read back
     * with getInt.
     */
    private Integer status;
    private Integer isSend;
    private Integer unReadCount;
    /**
     * A Long held in an INTEGER column; the code attaches no unit or time base to it.
     */
    private Long lastUpdatetime;
    private String reserved;
    private String localKey;
    private String uploadId;

    /**
     * The no-argument constructor leaves every field null.
     */
    public Conversation() {
    }

    public Conversation(Long id) {
        this.id = id;
    }

    /**
     * The parameter order must match ConversationDao.readEntity, which passes cursor columns
     * offset + 0 through offset + 14 in this order. Swapping two parameters of the same type would
     * compile and silently put values in the wrong fields.
     */
    public Conversation(Long id, String uid, String conversationId, Long talker, String userName, String avatarUrl,
            String content, String type, Integer status, Integer isSend, Integer unReadCount, Long lastUpdatetime,
            String reserved, String localKey, String uploadId) {
        this.id = id;
        this.uid = uid;
        this.conversationId = conversationId;
        this.talker = talker;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.content = content;
        this.type = type;
        this.status = status;
        this.isSend = isSend;
        this.unReadCount = unReadCount;
        this.lastUpdatetime = lastUpdatetime;
        this.reserved = reserved;
        this.localKey = localKey;
        this.uploadId = uploadId;
    }

    public Long getId() {
        return id;
    }

    /**
     * ConversationDao.updateKeyAfterInsert also uses this setter to store the new row id.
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

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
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

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    public Long getLastUpdatetime() {
        return lastUpdatetime;
    }

    public void setLastUpdatetime(Long lastUpdatetime) {
        this.lastUpdatetime = lastUpdatetime;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
