/*
 * Supplies a ChannelUseCase to the graph by taking an instance from an upstream provider and
 * passing it through ActivityModule.provideChannelUseCase.
 */
package com.solderen.app.android.presentation.di.modules;

import com.solderen.app.android.domain.interactor.ChannelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityModule_ProvideChannelUseCaseFactory implements Factory<ChannelUseCase> {
  private final ActivityModule module;
  private final Provider<ChannelUseCase> channelUseCaseProvider;

  public ActivityModule_ProvideChannelUseCaseFactory(ActivityModule module, Provider<ChannelUseCase> channelUseCaseProvider) {  
    // Both arguments must be non-null; these asserts check that only when Java assertions are
    // enabled.
    assert module != null;
    this.module = module;
    assert channelUseCaseProvider != null;
    this.channelUseCaseProvider = channelUseCaseProvider;
  }

  @Override
  public ChannelUseCase get() {  
    // Nothing is cached here, so each get() pulls a new upstream value and calls the module again.
    ChannelUseCase provided = module.provideChannelUseCase(channelUseCaseProvider.get());
    // A null from the module fails here instead of reaching the injection site.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Equivalent to the constructor, but typed as Factory so callers depend only on the interface.
   */
  public static Factory<ChannelUseCase> create(ActivityModule module, Provider<ChannelUseCase> channelUseCaseProvider) {  
    return new ActivityModule_ProvideChannelUseCaseFactory(module, channelUseCaseProvider);
  }
}
