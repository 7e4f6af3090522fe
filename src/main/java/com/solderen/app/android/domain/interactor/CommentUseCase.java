/*
 * Sends channel comment requests (delete, list and post) through ChannelSquareRepository. Work
 * starts on a scheduler built from ThreadExecutor, and results are delivered on the
 * PostExecutionThread scheduler to the caller's Subscriber. All three methods overwrite one shared
 * subscription field, so unsubscribe can cancel only the request started last.
 */
package com.solderen.app.android.domain.interactor;

import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.repository.ChannelSquareRepository;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class CommentUseCase {
    /**
     * Non-null from the start, so unsubscribe works even if no request was ever made.
     */
    private Subscription subscription = Subscriptions.empty();

    private final ChannelSquareRepository channelSquareRepository;
    private final ThreadExecutor threadExecutor;
    private final PostExecutionThread postExecutionThread;

    @Inject
    public CommentUseCase(ChannelSquareRepository channelSquareRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        this.channelSquareRepository = channelSquareRepository;
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
    }
    /**
     * Passes both the comment id and the channel id unchanged; nothing here checks that the
     * comment belongs to that channel.
     */
    public void delChannelComment(long id, long channelId, Subscriber UseCaseSubscriber) {
        this.subscription = this.channelSquareRepository.delChannelComment(id, channelId)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * context is a String cursor handed to the repository as is. This class keeps no cursor
     * between calls, so the caller must pass the right value for each page.
     */
    public void channelCommentList(long channelId, long size, String context, Subscriber UseCaseSubscriber) {
        this.subscription = this.channelSquareRepository.channelCommentList(channelId, size, context)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * content is not trimmed or checked for empty text here, so an empty string reaches the
     * repository.
     */
    public void postChannelComment(long channelId, String content, Subscriber UseCaseSubscriber) {
        this.subscription = this.channelSquareRepository.postChannelComment(channelId, content)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }


    /**
     * Cancels only the latest request; a second call is skipped by the isUnsubscribed check.
     */
    public void unsubscribe() {
        if (!this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }
}
