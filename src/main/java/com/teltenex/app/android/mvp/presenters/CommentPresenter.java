/*
 * Presenter for a channel's comments: it lists, posts and deletes comments through the comment use
 * case, handing each request a subscriber inner class that reports the result to the attached
 * view. Every request method sets the shared isLoading flag to true, and the matching subscriber
 * sets it back to false in onNext or onError, never in onCompleted. attachView must run before any
 * result comes back, because the subscribers call iCommentView directly. detachView does nothing,
 * so the view reference is kept.
 */
package com.teltenex.app.android.mvp.presenters;

import android.support.annotation.NonNull;

import com.teltenex.app.android.mvp.views.ICommentView;
import com.teltenex.app.android.mvp.views.IView;
import com.teltenex.app.entity.ChannelCommentsVO;
import com.solderen.app.android.domain.interactor.CommentUseCase;
import com.solderen.app.android.domain.interactor.DefaultSubscriber;
import com.solderen.app.android.presentation.di.PerFragment;
import com.fernandocejas.frodo.annotation.RxLogSubscriber;

import javax.inject.Inject;
import javax.inject.Named;

@PerFragment
public class CommentPresenter implements IPresenter {

    /**
     * Shared by all three request types, so one pending request of any kind makes it true; callers
     * can read it with isLoading() or overwrite it with setLoading().
     */
    private boolean isLoading;
    /**
     * Sent as the second argument of every comment-list request.
     */
    public static final int PAGE_SIZE = 20;

    private ICommentView iCommentView;
    private CommentUseCase mCommentUseCase;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Inject
    public CommentPresenter(@Named("commentUseCase") CommentUseCase mCommentUseCase) {

        this.mCommentUseCase = mCommentUseCase;

    }


    @Override
    public void attachView(@NonNull IView view) {

        // The cast throws ClassCastException if the view does not implement ICommentView.
        this.iCommentView = (ICommentView)view;

    }

    @Override
    public void detachView() {


    }

    @SuppressWarnings("all")
    public void delChannelComment(int position,long id,long channelId) {

        isLoading = true;
        mCommentUseCase.delChannelComment(id, channelId, new DelCommentSubscriber(position));

    }

    @SuppressWarnings("all")
    public void channelCommentList(long channelId, String contextId) {

        isLoading = true;
        // contextId is passed through unchanged with the fixed PAGE_SIZE of 20.
        mCommentUseCase.channelCommentList(channelId, PAGE_SIZE, contextId, new CommentListSubscriber());

    }
    //发布留言
    public void postChannelComment(long id, String comment) {

        isLoading = true;
        mCommentUseCase.postChannelComment(id, comment, new PostCommentSubscriber());

    }


    @RxLogSubscriber
    private final class PostCommentSubscriber extends DefaultSubscriber<Long> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            // The flag is cleared on failure as well, so a failed request does not block a later
            // one.
            isLoading = false;
            iCommentView.showErrorMessage("发布留言信息出错.");
        }

        @Override
        public void onNext(Long aLong) {
            isLoading = false;
            iCommentView.postCommentDone(aLong);
        }
    }
    //检索评论列表
    @RxLogSubscriber
    private final class CommentListSubscriber extends DefaultSubscriber<ChannelCommentsVO> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            isLoading = false;
            // The throwable is dropped, so the view only ever gets this fixed text.
            iCommentView.showErrorMessage("获取留言列表出错.");
        }

        @Override
        public void onNext(ChannelCommentsVO aLong) {
            isLoading = false;
            iCommentView.getCommentListDone(aLong);
        }
    }
    //删除某个留言
    @RxLogSubscriber
    private final class DelCommentSubscriber extends DefaultSubscriber<Boolean> {

        private int position;

        public DelCommentSubscriber(int position) {
            this.position = position;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            isLoading = false;
            iCommentView.showErrorMessage("删除留言出错.");
        }

        @Override
        public void onNext(Boolean delete) {
            isLoading = false;
            // The position captured when the delete started comes back here together with the
            // Boolean result.
            iCommentView.delCommentDone(position,delete);
        }

    }


}
