package com.teltenex.app.android.entity;

/**
 * One New Year greeting the user made: type 5 group call, 6 call, 7 video; createTime in ms.
 */
public class NewYearAudioHistoryVo {

    private long id;
    private int type;
    private String title;
    private long createTime;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
