package com.teltenex.model.entities;

/**
 * Paging state of a list reply: the context to send for the next page and whether one exists.
 */
public class ResponseContext {

    private String continueSessionId;
    private boolean hasMoreData;

    public String getContinueSessionId() {
        return continueSessionId;
    }

    public void setContinueSessionId(String continueSessionId) {
        this.continueSessionId = continueSessionId;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }
}
