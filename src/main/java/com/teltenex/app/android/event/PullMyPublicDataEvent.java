/*
 * Same shape as PullMovieDataEvent, including the getMovieList accessor name; only the type tells
 * the two apart.
 */
package com.teltenex.app.android.event;

import com.teltenex.model.entities.RemoteStoryEntity;

import java.util.List;

/**
 * 拉取我的公开剧的相关分页数据
 */
public class PullMyPublicDataEvent {

    public List<RemoteStoryEntity> getMovieList() {
        return movieList;
    }

    public void setMovieList(List<RemoteStoryEntity> movieList) {
        this.movieList = movieList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and a null argument stays null.
     */
    public PullMyPublicDataEvent(List<RemoteStoryEntity> movieList) {
        this.movieList = movieList;
    }

    private List<RemoteStoryEntity> movieList;
}
