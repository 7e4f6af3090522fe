/*
 * Supplies the "channelUseCase" ChannelUseCase by taking the unqualified instance from its
 * provider and passing it through FragmentModule.provideChannelUseCase, which returns it
 * unchanged.
 */
package com.solderen.app.android.presentation.di.modules;

import com.solderen.app.android.domain.interactor.ChannelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentModule_ProvideChannelUseCaseFactory implements Factory<ChannelUseCase> {
  private final FragmentModule module;
  private final Provider<ChannelUseCase> channelUseCaseProvider;

  public FragmentModule_ProvideChannelUseCaseFactory(FragmentModule module, Provider<ChannelUseCase> channelUseCaseProvider) {  
    // Both arguments must be non-null; the asserts run only with assertions enabled.
    assert module != null;
    this.module = module;
    assert channelUseCaseProvider != null;
    this.channelUseCaseProvider = channelUseCaseProvider;
  }

  @Override
  public ChannelUseCase get() {  
    // No value is kept, so each get() returns whatever the upstream provider gives at that moment.
    ChannelUseCase provided = module.provideChannelUseCase(channelUseCaseProvider.get());
    // The module passes its argument through, so this fires on a null from the upstream provider.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Equivalent to the constructor, returned as Factory.
   */
  public static Factory<ChannelUseCase> create(FragmentModule module, Provider<ChannelUseCase> channelUseCaseProvider) {  
    return new FragmentModule_ProvideChannelUseCaseFactory(module, channelUseCaseProvider);
  }
}
