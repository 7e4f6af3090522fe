/*
 * Wraps a RemoteStoryEntity list set at construction.
 */
package com.teltenex.app.android.event;

import com.teltenex.model.entities.RemoteStoryEntity;

import java.util.List;

/**
 * 拉取云端热播影视剧分页数据
 */
public class PullMovieDataEvent {

    public List<RemoteStoryEntity> getMovieList() {
        return movieList;
    }

    public void setMovieList(List<RemoteStoryEntity> movieList) {
        this.movieList = movieList;
    }

    /**
     * Stores the list reference itself, so later changes to the caller's list show through
     * getMovieList; a null argument is kept as null.
     */
    public PullMovieDataEvent(List<RemoteStoryEntity> movieList){
        this.movieList = movieList;
    }

    private List<RemoteStoryEntity> movieList;
}
