/*
 * Holds an access token and its expiry value behind plain getters and setters.
 */
package com.teltenex.app.android.entity;

/**
 * Access token of the account and its expiry time.
 */
public class TokenInfoEntity {

    private String token;
    /**
     * The expiry is a long, and this class never checks it against the clock, so callers decide
     * when the token is stale.
     */
    private long tokenExpireTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTokenExpireTime() {
        return tokenExpireTime;
    }

    public void setTokenExpireTime(long tokenExpireTime) {
        this.tokenExpireTime = tokenExpireTime;
    }
}
