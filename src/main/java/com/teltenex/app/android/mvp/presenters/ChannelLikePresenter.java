package com.teltenex.app.android.mvp.presenters;

import android.support.annotation.NonNull;

import com.teltenex.app.android.mvp.views.ILikeView;
import com.teltenex.app.android.mvp.views.IView;
import com.solderen.app.android.domain.interactor.ChannelUseCase;
import com.solderen.app.android.domain.interactor.DefaultSubscriber;
import com.fernandocejas.frodo.annotation.RxLogSubscriber;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Sends the stored likes of a post to the server and reports each result to the ILikeView.
 */
public class ChannelLikePresenter implements IPresenter {
    private ChannelUseCase mChannelUseCase;

    private ILikeView mLikeView;

    @Inject
    public ChannelLikePresenter(@Named("channelActivityUseCase") ChannelUseCase channelUseCase) {
        mChannelUseCase = channelUseCase;
    }

    @Override
    public void attachView(@NonNull IView view) {
        mLikeView = (ILikeView) view;
    }

    @Override
    public void detachView() {
    }

    /**
     * Likes postId count times; the view learns the server's answer through ChannelInfoLikeDone.
     * A call that fails on the way (no answer) is not reported, so the stored like stays for the
     * next sync.
     */
    public void like(long postId, int count) {
        mChannelUseCase.like(postId, count, new LikeSubscriber(postId));
    }

    @RxLogSubscriber
    private final class LikeSubscriber extends DefaultSubscriber<Boolean> {
        private final long mPostId;

        LikeSubscriber(long postId) {
            mPostId = postId;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(Boolean result) {
            if (mLikeView != null) {
                mLikeView.ChannelInfoLikeDone(result, mPostId);
            }
        }
    }
}
