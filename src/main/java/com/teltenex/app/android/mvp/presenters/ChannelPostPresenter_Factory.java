/*
 * Dagger factory for ChannelPostPresenter that holds a ChannelUseCase provider and, on every
 * get(), builds a new presenter around the use case the provider returns.
 */
package com.teltenex.app.android.mvp.presenters;

import com.solderen.app.android.domain.interactor.ChannelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelPostPresenter_Factory implements Factory<ChannelPostPresenter> {
  private final Provider<ChannelUseCase> channelUseCaseProvider;

  public ChannelPostPresenter_Factory(Provider<ChannelUseCase> channelUseCaseProvider) {
    // Enforced only when the JVM runs with assertions enabled.
    assert channelUseCaseProvider != null;
    this.channelUseCaseProvider = channelUseCaseProvider;
  }

  @Override
  public ChannelPostPresenter get() {
    return new ChannelPostPresenter(channelUseCaseProvider.get());
  }

  public static Factory<ChannelPostPresenter> create(
      Provider<ChannelUseCase> channelUseCaseProvider) {
    return new ChannelPostPresenter_Factory(channelUseCaseProvider);
  }
}
