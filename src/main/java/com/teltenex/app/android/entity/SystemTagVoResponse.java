/*
 * Reply envelope with a status, a message and a list of SystemTagVo entries.
 */
package com.teltenex.app.android.entity;

import java.util.List;

/**
 * Server reply with the system tags of one type.
 */
public class SystemTagVoResponse {

    private int status;
    private String message;
    /**
     * SystemTagVo.equals compares only the tag text, so contains and remove on this list match by
     * text alone.
     */
    private List<SystemTagVo> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SystemTagVo> getData() {
        return data;
    }

    public void setData(List<SystemTagVo> data) {
        this.data = data;
    }
}
