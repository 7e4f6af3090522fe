/*
 * Only status can be read back from this class. message, data and responseContext have setters
 * alone, so whatever is stored in them is not exposed here.
 */
package com.teltenex.model.entities;

import java.util.List;

/**
 * A story list reply as the presenter reads it, with its paging state.
 */
public class RemoteStoryEntityResponse {

    private int status;
    private String message;
    private List<RemoteStoryEntity> data;
    private ResponseContext responseContext;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<RemoteStoryEntity> data) {
        this.data = data;
    }

    public void setResponseContext(ResponseContext responseContext) {
        this.responseContext = responseContext;
    }
}
