package com.teltenex.app.android.entity;

import java.io.Serializable;

/**
 * One tile of the personal photo album: a photo (type 0) or the "add" tile (type 1). A photo has
 * a local path before upload, a remote URL once loaded from the server, and the server photo id.
 */
public class AlbumPhotoEntity implements Serializable {

    private long id;
    private int type;
    private int seqNo;
    private String localUrl;
    private String remoteUrl;
    private String photoId;
    private boolean checked;

    public AlbumPhotoEntity() {
    }

    public AlbumPhotoEntity(String remoteUrl, int type) {
        this.remoteUrl = remoteUrl;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
