/*
 * Builds a new GetGiftList on each get, reading the gift repository, executor and post-execution
 * thread from their providers at that moment. Nothing is cached, and create only wraps the
 * constructor.
 */
package com.solderen.app.android.domain.interactor;

import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.repository.GiftRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGiftList_Factory implements Factory<GetGiftList> {
  private final Provider<GiftRepository> giftRepositoryProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * The asserts run only with assertions enabled, so a null provider can otherwise be stored and
   * fail at the first get.
   */
  public GetGiftList_Factory(
      Provider<GiftRepository> giftRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  assert giftRepositoryProvider != null;
    this.giftRepositoryProvider = giftRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetGiftList get() {  
    // Each call returns a separate GetGiftList, so each one's unsubscribe cancels only requests it
    // started itself.
    return new GetGiftList(giftRepositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static Factory<GetGiftList> create(
      Provider<GiftRepository> giftRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  return new GetGiftList_Factory(giftRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
