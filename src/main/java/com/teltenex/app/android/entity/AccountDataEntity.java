/*
 * Holds one account's data as a mutable bean: nested user and token entities, two long values, a
 * voice entity and a client id string. There is no logic; each field is read and written only
 * through its matching getter and setter, and any field not yet set keeps the Java default.
 */
package com.teltenex.app.android.entity;

public class AccountDataEntity {

    private UserInfoEntity accountInfo;
    private TokenInfoEntity tokenInfo;
    /**
     * A primitive long, so it reads as 0 rather than null until setDefaultChannelId is called.
     */
    private long defaultChannelId;
    /**
     * Despite the plural name, this is a single long number, not a collection of channels.
     */
    private long joinedChannels;
    private HelloVoiceEntity helloVoice;
    /**
     * Stays null until setLeancloudClientId is called.
     */
    private String leancloudClientId;

    public long getDefaultChannelId() {
        return defaultChannelId;
    }

    public void setDefaultChannelId(long defaultChannelId) {
        this.defaultChannelId = defaultChannelId;
    }

    public long getJoinedChannels() {
        return joinedChannels;
    }

    public void setJoinedChannels(long joinedChannels) {
        this.joinedChannels = joinedChannels;
    }

    public HelloVoiceEntity getHelloVoice() {
        return helloVoice;
    }

    public void setHelloVoice(final HelloVoiceEntity helloVoice) {
        this.helloVoice = helloVoice;
    }

    public String getLeancloudClientId() {
        return leancloudClientId;
    }

    public void setLeancloudClientId(String leancloudClientId) {
        this.leancloudClientId = leancloudClientId;
    }

    public UserInfoEntity getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(UserInfoEntity accountInfo) {
        this.accountInfo = accountInfo;
    }

    public TokenInfoEntity getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenInfoEntity tokenInfo) {
        this.tokenInfo = tokenInfo;
    }
}
