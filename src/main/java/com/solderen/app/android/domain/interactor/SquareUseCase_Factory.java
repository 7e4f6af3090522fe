/*
 * Builds SquareUseCase instances for dependency injection from three providers. The constructor
 * keeps the providers. get asks each provider for its value at call time and passes the values to
 * a new SquareUseCase, so every get yields a fresh use case. create is a static shorthand for the
 * constructor.
 */
package com.solderen.app.android.domain.interactor;

import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.repository.ChannelSquareRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SquareUseCase_Factory implements Factory<SquareUseCase> {
  private final Provider<ChannelSquareRepository> channelSquareRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public SquareUseCase_Factory(
      Provider<ChannelSquareRepository> channelSquareRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // These null checks run only when Java assertions are enabled. Otherwise a null provider is
    // stored and get throws a NullPointerException when it calls that provider.
    assert channelSquareRepositoryProvider != null;
    this.channelSquareRepositoryProvider = channelSquareRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public SquareUseCase get() {
    return new SquareUseCase(
        channelSquareRepositoryProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  public static Factory<SquareUseCase> create(
      Provider<ChannelSquareRepository> channelSquareRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // Returns the factory typed as Factory, so callers see only get.
    return new SquareUseCase_Factory(
        channelSquareRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
