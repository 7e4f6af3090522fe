package com.teltenex.app.android.entity;

/**
 * An invite-code batch (batchId, num codes, createTime in ms) or one code of a batch (code, status:
 * 1 unused, 2 used).
 */
public class InviteCodeDataEntity {

    private int batchId;
    private int num;
    private long createTime;
    private String code;
    private int status;

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
