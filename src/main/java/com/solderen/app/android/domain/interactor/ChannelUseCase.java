/*
 * Runs channel post, like, comment-count and listing requests through ChannelSquareRepository
 * without blocking the caller. Each public method asks the repository for an Observable,
 * subscribes it on a scheduler built from the injected ThreadExecutor, moves emissions onto the
 * PostExecutionThread scheduler, and hands them to the caller's Subscriber. All methods write the
 * same subscription field, so it holds only the Subscription from the most recent call.
 * unsubscribe cancels that latest one; for a request that was started and then replaced, the
 * caller's own Subscriber is the only handle left to cancel it.
 */
package com.solderen.app.android.domain.interactor;

import com.teltenex.app.entity.PostResouceField;
import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.repository.ChannelSquareRepository;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class ChannelUseCase {
    /**
     * Starts as Subscriptions.empty() so that unsubscribe has a non-null value to check even
     * before any request has run.
     */
    private Subscription subscription = Subscriptions.empty();

    private final ChannelSquareRepository channelSquareRepository;
    private final ThreadExecutor threadExecutor;
    private final PostExecutionThread postExecutionThread;

    @Inject
    public ChannelUseCase(ChannelSquareRepository channelSquareRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        this.channelSquareRepository = channelSquareRepository;
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
    }


    /**
     * Every argument goes to the repository unchanged; this class checks no ids, durations or
     * URLs, so invalid values surface only as an error from the repository's Observable.
     */
    public void postChannelInfo(long channelId, int type, String resourceUrl, long resourceDuration, int resourceType,
                                String coverUrl, String content, long referenceCmtId, long forwardSourceId,
                                Subscriber UseCaseSubscriber) {
        // subscribeOn picks where the repository's work starts, while observeOn affects only
        // delivery, so the Subscriber's onNext, onError and onCompleted run on the post-execution
        // scheduler. Swapping the two calls would not move delivery off the background thread.
        this.subscription = this.channelSquareRepository.postChannelInfo(channelId, type, resourceUrl, resourceDuration, resourceType,
                coverUrl, content, referenceCmtId, forwardSourceId)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * Same flow as the long overload, but the post's values arrive bundled in one PostResouceField
     * object.
     */
    public void postChannelInfo(PostResouceField postResouceField,
                                Subscriber UseCaseSubscriber) {
        this.subscription = this.channelSquareRepository.postChannelInfo(postResouceField)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * maxIndexId and minIndexId are passed straight through; this class keeps no paging state, so
     * the caller must track which bounds to ask for next.
     */
    public void channelInfoList(long channelId, long maxIndexId, long minIndexId, Subscriber UseCaseSubscriber) {
        this.subscription = this.channelSquareRepository.channelInfoList(channelId, maxIndexId, minIndexId)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * The V2 listing takes a post id, a mode and a size instead of two index bounds; their meaning
     * is left to the repository.
     */
    public void channelInfoListV2(long channelId, long postId, int mode, int size, Subscriber UseCaseSubscriber) {
        this.subscription = this.channelSquareRepository.channelInfoListV2(channelId, postId, mode, size)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    public void channelInfoDetail(long postId, Subscriber UseCaseSubscriber) {
        this.subscription = this.channelSquareRepository.channelInfoDetail(postId)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * count is forwarded as is; no range check happens here, so zero or negative values reach the
     * repository.
     */
    public void like(long postId, int count, Subscriber UseCaseSubscriber) {
        this.subscription = this.channelSquareRepository.like(postId, count)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    public void likers(long postId, Subscriber UseCaseSubscriber) {
        this.subscription = this.channelSquareRepository.likers(postId)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    public void delChannelInfo(long postId, Subscriber UseCaseSubscriber) {
        this.subscription = this.channelSquareRepository.delChannelInfo(postId)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    public void addPlayedCount(long postId, Subscriber UseCaseSubscriber) {
        this.subscription = this.channelSquareRepository.addPlayedCount(postId)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }


    /**
     * Takes no arguments besides the Subscriber, but it still replaces the shared subscription, so
     * calling it cuts unsubscribe off from any request still running.
     */
    public void channelList( Subscriber UseCaseSubscriber) {
        this.subscription = this.channelSquareRepository.channelList()
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }


    /**
     * Cancels only the most recent request's Subscription. A second call does nothing because the
     * isUnsubscribed check skips it.
     */
    public void unsubscribe() {
        if (!this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }
}
