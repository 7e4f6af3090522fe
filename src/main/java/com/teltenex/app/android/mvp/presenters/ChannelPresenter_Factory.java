/*
 * Dagger factory for ChannelPresenter: it stores the ChannelUseCase provider and, on each get()
 * call, makes a new presenter from the use case the provider returns.
 */
package com.teltenex.app.android.mvp.presenters;

import com.solderen.app.android.domain.interactor.ChannelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelPresenter_Factory implements Factory<ChannelPresenter> {
  private final Provider<ChannelUseCase> channelUseCaseProvider;

  public ChannelPresenter_Factory(Provider<ChannelUseCase> channelUseCaseProvider) {
    // Has no effect unless assertions are enabled.
    assert channelUseCaseProvider != null;
    this.channelUseCaseProvider = channelUseCaseProvider;
  }

  @Override
  public ChannelPresenter get() {
    return new ChannelPresenter(channelUseCaseProvider.get());
  }

  public static Factory<ChannelPresenter> create(Provider<ChannelUseCase> channelUseCaseProvider) {
    return new ChannelPresenter_Factory(channelUseCaseProvider);
  }
}
