/*
 * Supplies the "broadCastChannelUseCase" ChannelUseCase by passing the unqualified instance from
 * its provider through BroadcastReceiverModule.provideChannelUseCase, which returns it as is.
 */
package com.solderen.app.android.presentation.di.modules;

import com.solderen.app.android.domain.interactor.ChannelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BroadcastReceiverModule_ProvideChannelUseCaseFactory implements Factory<ChannelUseCase> {
  private final BroadcastReceiverModule module;
  private final Provider<ChannelUseCase> channelUseCaseProvider;

  public BroadcastReceiverModule_ProvideChannelUseCaseFactory(BroadcastReceiverModule module, Provider<ChannelUseCase> channelUseCaseProvider) {  
    // Both arguments must be non-null; the asserts check this only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert channelUseCaseProvider != null;
    this.channelUseCaseProvider = channelUseCaseProvider;
  }

  @Override
  public ChannelUseCase get() {  
    // Nothing is stored, so each get() yields whatever the upstream provider gives on that call.
    ChannelUseCase provided = module.provideChannelUseCase(channelUseCaseProvider.get());
    // Because the module returns its argument, this fires when the upstream provider yields null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same as the constructor, returned through the Factory interface.
   */
  public static Factory<ChannelUseCase> create(BroadcastReceiverModule module, Provider<ChannelUseCase> channelUseCaseProvider) {  
    return new BroadcastReceiverModule_ProvideChannelUseCaseFactory(module, channelUseCaseProvider);
  }
}
