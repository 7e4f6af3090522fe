/*
 * Lists RemoteStoryEntity items through show or append calls, answers isTheListEmpty, and toggles
 * loading, label and error display, with a Context inherited from MVPView.
 */
package com.teltenex.app.android.mvp.views;

import com.teltenex.model.entities.RemoteStoryEntity;

import java.util.List;

public interface MoviesView extends MVPView{
    void showStories(List<RemoteStoryEntity> remoteStoryEntities);

    void appendStories(List<RemoteStoryEntity> stories);

    void    showLoading();

    void    hideLoading();

    void    showLoadingLabel();

    void    hideActionLabel();

    void    showError(String error);

    void    hideError();

    boolean isTheListEmpty();
}
