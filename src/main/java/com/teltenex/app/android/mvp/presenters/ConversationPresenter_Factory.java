/*
 * Dagger factory that builds a ConversationPresenter from the ChannelUseCase its provider
 * supplies.
 */
package com.teltenex.app.android.mvp.presenters;

import com.solderen.app.android.domain.interactor.ChannelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationPresenter_Factory implements Factory<ConversationPresenter> {
  private final Provider<ChannelUseCase> channelUseCaseProvider;

  public ConversationPresenter_Factory(Provider<ChannelUseCase> channelUseCaseProvider) {
    // Java asserts run only when assertions are enabled, so a null provider may be stored and fail
    // later in get().
    assert channelUseCaseProvider != null;
    this.channelUseCaseProvider = channelUseCaseProvider;
  }

  @Override
  public ConversationPresenter get() {
    // Asks the provider again on each call and returns a new presenter each time.
    return new ConversationPresenter(channelUseCaseProvider.get());
  }

  public static Factory<ConversationPresenter> create(
      Provider<ChannelUseCase> channelUseCaseProvider) {
    return new ConversationPresenter_Factory(channelUseCaseProvider);
  }
}
