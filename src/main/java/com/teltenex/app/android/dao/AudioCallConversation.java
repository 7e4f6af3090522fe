/*
 * Holds one row of the AUDIO_CALL_CONVERSATION table as a Serializable bean whose fields map one
 * to one onto that table's columns. AudioCallConversationDao builds instances through the full
 * constructor when reading a cursor, reads them back through the getters when binding statement
 * values, and writes the generated key into id after an insert. Every field uses a boxed type, so
 * null stands for an SQL NULL column.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

/**
 * An incoming or outgoing voice call item.
 */
public class AudioCallConversation implements Serializable {

    /**
     * Stays null for a row not yet inserted; the DAO then leaves the key unbound so SQLite assigns
     * it, and stores the new row id here afterwards.
     */
    private Long id;
    private String uid;
    private String conversationId;
    private Long talker;
    private String userName;
    private String avatarUrl;
    private String audioUrl;
    /**
     * Stored as an SQL INTEGER and read back with getInt, so its values are kept within the int
     * range.
     */
    private Integer audioDruation;
    private String type;
    private String content;
    private String reserved;
    private Integer status;
    private Long createDateTime;
    private Long lastUpdatetime;

    public AudioCallConversation() {
    }

    public AudioCallConversation(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order of AUDIO_CALL_CONVERSATION, which readEntity relies
     * on when it passes cursor values by position; reordering either side would silently swap
     * fields of the same type, such as userName and avatarUrl.
     */
    public AudioCallConversation(Long id, String uid, String conversationId, Long talker, String userName,
            String avatarUrl, String audioUrl, Integer audioDruation, String type, String content, String reserved,
            Integer status, Long createDateTime, Long lastUpdatetime) {
        this.id = id;
        this.uid = uid;
        this.conversationId = conversationId;
        this.talker = talker;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.audioUrl = audioUrl;
        this.audioDruation = audioDruation;
        this.type = type;
        this.content = content;
        this.reserved = reserved;
        this.status = status;
        this.createDateTime = createDateTime;
        this.lastUpdatetime = lastUpdatetime;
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

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public Integer getAudioDruation() {
        return audioDruation;
    }

    public void setAudioDruation(Integer audioDruation) {
        this.audioDruation = audioDruation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Long createDateTime) {
        this.createDateTime = createDateTime;
    }

    public Long getLastUpdatetime() {
        return lastUpdatetime;
    }

    public void setLastUpdatetime(Long lastUpdatetime) {
        this.lastUpdatetime = lastUpdatetime;
    }
}
