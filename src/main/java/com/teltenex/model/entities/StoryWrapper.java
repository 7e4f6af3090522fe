/*
 * The results can be set only through the constructor. responseContext can be set but has no
 * getter, so paging state stored here is not read back through this class.
 */
package com.teltenex.model.entities;

import java.util.List;

/**
 * Stories of one loaded page and the paging state.
 */
public class StoryWrapper {

    private List<RemoteStoryEntity> results;
    private ResponseContext responseContext;

    public StoryWrapper(List<RemoteStoryEntity> results) {
        this.results = results;
    }

    public List<RemoteStoryEntity> getResults() {
        return results;
    }

    public void setResponseContext(ResponseContext responseContext) {
        this.responseContext = responseContext;
    }
}
