package com.teltenex.app.android.mvp.presenters;

import android.support.annotation.NonNull;

import com.teltenex.app.android.mvp.views.IView;

/**
 * Presenter of the Dagger-injected screens: it talks to its view between attachView and
 * detachView.
 */
public interface IPresenter {
    void attachView(@NonNull IView view);

    void detachView();
}
