package com.teltenex.app.android.entity;

import android.net.Uri;

import java.io.Serializable;

/**
 * One branch option of a story scene: its number, title, the scene it leads to and an image.
 * The image is kept as text so the option can travel as a Serializable.
 */
public class StoryOptionEntity implements Serializable {

    private int seq;
    private String title;
    private long sceneId;
    private String image;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public Uri getImage() {
        return image == null ? null : Uri.parse(image);
    }

    public void setImage(Uri image) {
        this.image = image == null ? null : image.toString();
    }
}
