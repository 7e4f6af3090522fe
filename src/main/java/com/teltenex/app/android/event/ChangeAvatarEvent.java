package com.teltenex.app.android.event;

/**
 * The account avatar changed to the given remote URL.
 */
public class ChangeAvatarEvent {

    private String avatarUrl;

    public ChangeAvatarEvent(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
