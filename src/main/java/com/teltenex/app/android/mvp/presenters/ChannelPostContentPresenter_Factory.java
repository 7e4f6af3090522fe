package com.teltenex.app.android.mvp.presenters;

import com.solderen.app.android.domain.interactor.ChannelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the activity-scoped ChannelPostContentPresenter; each get() asks the provider
 * for a use case.
 */
public final class ChannelPostContentPresenter_Factory
    implements Factory<ChannelPostContentPresenter> {
  private final Provider<ChannelUseCase> channelUseCaseProvider;

  public ChannelPostContentPresenter_Factory(Provider<ChannelUseCase> channelUseCaseProvider) {
    // Runs only when assertions are on.
    assert channelUseCaseProvider != null;
    this.channelUseCaseProvider = channelUseCaseProvider;
  }

  @Override
  public ChannelPostContentPresenter get() {
    return new ChannelPostContentPresenter(channelUseCaseProvider.get());
  }

  public static Factory<ChannelPostContentPresenter> create(
      Provider<ChannelUseCase> channelUseCaseProvider) {
    return new ChannelPostContentPresenter_Factory(channelUseCaseProvider);
  }
}
