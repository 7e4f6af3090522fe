/*
 * Builds a new ChannelUseCase on every get call, pulling the repository, executor and
 * post-execution thread from their providers at that moment. The providers are stored once in the
 * constructor, and the static create method is a shortcut to that constructor.
 */
package com.solderen.app.android.domain.interactor;

import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.repository.ChannelSquareRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelUseCase_Factory implements Factory<ChannelUseCase> {
  private final Provider<ChannelSquareRepository> channelSquareRepositoryProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * The null checks are Java asserts, which run only when assertions are enabled. Without them a
   * null provider is stored and fails later inside get with a NullPointerException.
   */
  public ChannelUseCase_Factory(
      Provider<ChannelSquareRepository> channelSquareRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  assert channelSquareRepositoryProvider != null;
    this.channelSquareRepositoryProvider = channelSquareRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public ChannelUseCase get() {  
    // Nothing is cached here, so two get calls give two separate ChannelUseCase objects, each with
    // its own subscription field, and unsubscribe on one does not touch the other.
    return new ChannelUseCase(channelSquareRepositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  /**
   * Returns the result as the Factory interface type, so callers see only get.
   */
  public static Factory<ChannelUseCase> create(
      Provider<ChannelSquareRepository> channelSquareRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  return new ChannelUseCase_Factory(channelSquareRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
