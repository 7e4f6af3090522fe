package com.teltenex.app.android.mvp.presenters;

import android.support.annotation.NonNull;

import com.teltenex.app.android.mvp.views.ISquareView;
import com.teltenex.app.android.mvp.views.IView;
import com.teltenex.app.entity.SquareVO;
import com.solderen.app.android.domain.interactor.DefaultSubscriber;
import com.solderen.app.android.domain.interactor.SquareUseCase;
import com.solderen.app.android.presentation.di.PerFragment;
import com.fernandocejas.frodo.annotation.RxLogSubscriber;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Pages through the square feed of one category.
 */
@PerFragment
public class SquarePresenter implements IPresenter {
    private static final long PAGE_SIZE = 20;

    private SquareUseCase mSquareUseCase;

    private ISquareView mSquareView;

    private boolean isLoading;

    @Inject
    public SquarePresenter(@Named("squareUseCase") SquareUseCase squareUseCase) {
        mSquareUseCase = squareUseCase;
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void attachView(@NonNull IView view) {
        mSquareView = (ISquareView) view;
    }

    @Override
    public void detachView() {
        mSquareUseCase.unsubscribe();
    }

    /**
     * Loads the page after context ("" = first page).
     */
    public void loadSquareData(int category, String context) {
        isLoading = true;
        mSquareUseCase.squarePosts(category, PAGE_SIZE, context, new SquareSubscriber());
    }

    @RxLogSubscriber
    private final class SquareSubscriber extends DefaultSubscriber<SquareVO> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            isLoading = false;
            mSquareView.showErrorMessage(e.getMessage());
        }

        @Override
        public void onNext(SquareVO squareVO) {
            isLoading = false;
            mSquareView.showData(squareVO);
        }
    }
}
