/*
 * Same shape for EventStory items but without a single-item append: show or append a batch, query
 * emptiness, and toggle loading, label and error display.
 */
package com.teltenex.app.android.mvp.views;

import com.teltenex.app.android.dao.EventStory;

import java.util.List;

public interface MovieStoryView extends MVPView {
    void showMovies(List<EventStory> eventStories);

    void appendMovies(List<EventStory> eventStories);

    void showLoading();

    void hideLoading();

    void showLoadingLabel();

    void hideActionLabel();

    void showError(String error);

    void hideError();

    boolean isTheListEmpty();
}
