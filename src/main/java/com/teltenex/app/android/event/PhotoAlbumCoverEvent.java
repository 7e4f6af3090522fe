/*
 * Pairs a cover image URL with a story id, both filled in by setters after default construction,
 * so they start as null and 0.
 */
package com.teltenex.app.android.event;

public class PhotoAlbumCoverEvent {

    private String imgCoverUrl;

    public String getImgCoverUrl() {
        return imgCoverUrl;
    }

    public void setImgCoverUrl(String imgCoverUrl) {
        this.imgCoverUrl = imgCoverUrl;
    }

    public long getStoryId() {
        return storyId;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    private long storyId;
}
