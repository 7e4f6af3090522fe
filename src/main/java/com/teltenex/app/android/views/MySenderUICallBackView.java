/*
 * Callback contract through which a view is told to show or hide loading and error states,
 * receives the loaded RemoteStoryEntity list, and displays a numeric progress value with a label.
 */
package com.teltenex.app.android.views;

import com.teltenex.app.android.mvp.views.MVPView;
import com.teltenex.model.entities.RemoteStoryEntity;

import java.util.List;

public interface MySenderUICallBackView extends MVPView {

    public void showLoading();

    public void hideLoading();

    public void showError(long id, String UserId);

    public void hideError();

    public void onCompleted(List<RemoteStoryEntity> remoteStoryEntities);

    void showProgress(int current, String showProgress);

    void hideActionLabel();

    void showLoadingLabel();
}
