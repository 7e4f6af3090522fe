/*
 * Dagger factory for ChannelLikePresenter: it stores the ChannelUseCase provider, and each get()
 * asks that provider for a use case and builds a new presenter from it, so any reuse depends on
 * the provider.
 */
package com.teltenex.app.android.mvp.presenters;

import com.solderen.app.android.domain.interactor.ChannelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelLikePresenter_Factory implements Factory<ChannelLikePresenter> {
  private final Provider<ChannelUseCase> channelUseCaseProvider;

  public ChannelLikePresenter_Factory(Provider<ChannelUseCase> channelUseCaseProvider) {
    // The assert runs only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, in get().
    assert channelUseCaseProvider != null;
    this.channelUseCaseProvider = channelUseCaseProvider;
  }

  @Override
  public ChannelLikePresenter get() {
    return new ChannelLikePresenter(channelUseCaseProvider.get());
  }

  public static Factory<ChannelLikePresenter> create(
      Provider<ChannelUseCase> channelUseCaseProvider) {
    return new ChannelLikePresenter_Factory(channelUseCaseProvider);
  }
}
