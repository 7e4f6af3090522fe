/*
 * Fetches square posts from the channel square repository on the injected executor and delivers
 * them to a subscriber supplied by the caller on the post-execution thread's scheduler.
 * squarePosts stores the subscription it creates in a field that unsubscribe later cancels.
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

public class SquareUseCase {

  private final ChannelSquareRepository channelSquareRepository;
  private final ThreadExecutor threadExecutor;
  private final PostExecutionThread postExecutionThread;

  /**
   * Empty until squarePosts runs. Each squarePosts call overwrites it, so unsubscribe reaches only
   * the most recent request.
   */
  private Subscription subscription = Subscriptions.empty();

  @Inject public SquareUseCase(ChannelSquareRepository channelSquareRepository, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    this.channelSquareRepository = channelSquareRepository;
    this.threadExecutor = threadExecutor;
    this.postExecutionThread = postExecutionThread;
  }

  public void squarePosts(int category, long size, String context, Subscriber UseCaseSubscriber) {
    this.subscription = this.channelSquareRepository.squarePosts(category, size, context)
        .subscribeOn(Schedulers.from(this.threadExecutor))
        .observeOn(this.postExecutionThread.getScheduler())
        .subscribe(UseCaseSubscriber);
  }

  /**
   * Skips the call when the stored subscription is already unsubscribed.
   */
  public void unsubscribe() {
    if (!this.subscription.isUnsubscribed()) {
      this.subscription.unsubscribe();
    }
  }
}
