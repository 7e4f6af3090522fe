/*
 * Builds a new CommentUseCase each time get is called, reading all three dependencies from the
 * providers stored at construction. create only wraps the constructor.
 */
package com.solderen.app.android.domain.interactor;

import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.repository.ChannelSquareRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentUseCase_Factory implements Factory<CommentUseCase> {
  private final Provider<ChannelSquareRepository> channelSquareRepositoryProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * Asserts take effect only with assertions enabled, so a null provider may otherwise be kept and
   * fail at the first get.
   */
  public CommentUseCase_Factory(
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
  public CommentUseCase get() {  
    // No instance is kept, so each get returns a separate CommentUseCase with its own subscription
    // to cancel.
    return new CommentUseCase(channelSquareRepositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static Factory<CommentUseCase> create(
      Provider<ChannelSquareRepository> channelSquareRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  return new CommentUseCase_Factory(channelSquareRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
