/*
 * Carries a list of RemoteStoryEntity items and a boolean isAppend flag, both given to the only
 * constructor and each replaceable through its setter.
 */
package com.teltenex.app.android.event;

import com.teltenex.model.entities.RemoteStoryEntity;

import java.util.List;

public class VolleyStoryMoviesUICallBackCompletedEvent {

    private List<RemoteStoryEntity> movieList;

    private boolean isAppend;

    public boolean isAppend() {
        return isAppend;
    }

    public void setIsAppend(boolean isAppend) {
        this.isAppend = isAppend;
    }

    public List<RemoteStoryEntity> getMovieList() {
        return movieList;
    }

    public void setMovieList(List<RemoteStoryEntity> movieList) {
        this.movieList = movieList;
    }

    public VolleyStoryMoviesUICallBackCompletedEvent(List<RemoteStoryEntity> movieList, boolean isAppend) {
        // Stores the caller's list itself, not a copy, so later changes to it show through
        // getMovieList.
        this.movieList = movieList;
        this.isAppend = isAppend;

    }

}
