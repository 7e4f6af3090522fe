/*
 * Lists EventScene items through show, batch-append and single-append calls, with isTheListEmpty
 * as the one query back to the presenter. The remaining methods toggle loading, label and error
 * display.
 */
package com.teltenex.app.android.mvp.views;

import com.teltenex.app.android.dao.EventScene;

import java.util.List;

public interface MovieStorySceneView extends MVPView {
    void showMovies(List<EventScene> eventScenes);

    void appendMovies(List<EventScene> eventScenes);

    void appendMovie(EventScene eventScene);

    void showLoading();

    void hideLoading();

    void showLoadingLabel();

    void hideActionLabel();

    void showError(String error);

    void hideError();

    boolean isTheListEmpty();
}
