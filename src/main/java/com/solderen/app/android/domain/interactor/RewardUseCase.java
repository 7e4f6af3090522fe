/*
 * Runs reward operations of the channel square repository in the background and hands their
 * results to a subscriber supplied by the caller. Each request method builds the repository
 * Observable and moves its work onto the injected thread executor. It then switches delivery to
 * the post-execution thread's scheduler and stores the resulting subscription in one shared field,
 * which unsubscribe cancels.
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

public class RewardUseCase {

  private final ChannelSquareRepository channelSquareRepository;
  private final ThreadExecutor threadExecutor;
  private final PostExecutionThread postExecutionThread;

  /**
   * Starts as an empty subscription so unsubscribe has a non-null target before any request runs.
   * Each request method replaces it, so only the latest request can be cancelled through
   * unsubscribe.
   */
  private Subscription subscription = Subscriptions.empty();

  @Inject public RewardUseCase(ChannelSquareRepository channelSquareRepository, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    this.channelSquareRepository = channelSquareRepository;
    this.threadExecutor = threadExecutor;
    this.postExecutionThread = postExecutionThread;
  }

  /**
   * Cancels the stored subscription unless it is already unsubscribed, so a repeated call finds it
   * cancelled and skips the work.
   */
  public void unsubscribe() {
    if (!subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  public void postReward(String title, String description, double money,
     Subscriber UseCaseSubscriber) {
    // subscribeOn puts the repository call on the executor's threads. observeOn delivers onNext,
    // onError and onCompleted to the subscriber on the post-execution scheduler.
    subscription = channelSquareRepository.postReward(title, description, money)
        .subscribeOn(Schedulers.from(threadExecutor))
        .observeOn(postExecutionThread.getScheduler())
        .subscribe(UseCaseSubscriber);

  }

  public void rewardList(int size, String context, Subscriber subscriber) {
    subscription = channelSquareRepository.rewardList(size, context)
        .subscribeOn(Schedulers.from(threadExecutor))
        .observeOn(postExecutionThread.getScheduler())
        .subscribe(subscriber);
  }

  public void rewardDetailList(long rewardId, Subscriber subscriber) {
    subscription = channelSquareRepository.rewardDetailList(rewardId)
        .subscribeOn(Schedulers.from(threadExecutor))
        .observeOn(postExecutionThread.getScheduler())
        .subscribe(subscriber);
  }

  public void rewardPostsList(long rewardId, int size,  String context, Subscriber subscriber) {
    subscription = channelSquareRepository.rewardPostsList(rewardId, size, context)
        .subscribeOn(Schedulers.from(threadExecutor))
        .observeOn(postExecutionThread.getScheduler())
        .subscribe(subscriber);
  }

  public void publishedRewardsList(int size, String context, Subscriber subscriber) {
    subscription = channelSquareRepository.publishedRewardsList(size, context)
        .subscribeOn(Schedulers.from(threadExecutor))
        .observeOn(postExecutionThread.getScheduler())
        .subscribe(subscriber);
  }

  public void rewardVote(long postId, Subscriber subscriber) {
    subscription = channelSquareRepository.rewardVote(postId)
        .subscribeOn(Schedulers.from(threadExecutor))
        .observeOn(postExecutionThread.getScheduler())
        .subscribe(subscriber);
  }
}
