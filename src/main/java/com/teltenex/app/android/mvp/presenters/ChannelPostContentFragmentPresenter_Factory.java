/*
 * Dagger factory for ChannelPostContentFragmentPresenter: it keeps the ChannelUseCase provider
 * and, on each get(), takes a use case from it and constructs a new presenter; any reuse comes
 * from the provider or the scope around this factory.
 */
package com.teltenex.app.android.mvp.presenters;

import com.solderen.app.android.domain.interactor.ChannelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelPostContentFragmentPresenter_Factory
    implements Factory<ChannelPostContentFragmentPresenter> {
  private final Provider<ChannelUseCase> channelUseCaseProvider;

  public ChannelPostContentFragmentPresenter_Factory(
      Provider<ChannelUseCase> channelUseCaseProvider) {
    // Checked only when assertions are enabled at runtime.
    assert channelUseCaseProvider != null;
    this.channelUseCaseProvider = channelUseCaseProvider;
  }

  @Override
  public ChannelPostContentFragmentPresenter get() {
    return new ChannelPostContentFragmentPresenter(channelUseCaseProvider.get());
  }

  public static Factory<ChannelPostContentFragmentPresenter> create(
      Provider<ChannelUseCase> channelUseCaseProvider) {
    return new ChannelPostContentFragmentPresenter_Factory(channelUseCaseProvider);
  }
}
