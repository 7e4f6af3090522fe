/*
 * Binds the domain-level ChannelSquareRepository by taking a ChannelSquareDataRepository from its
 * provider and handing it to ApplicationModule.provideChannelSquareRepository. Callers therefore
 * see only the repository interface, while the data-layer class is built upstream.
 */
package com.solderen.app.android.presentation.di.modules;

import com.solderen.app.android.data.repository.ChannelSquareDataRepository;
import com.solderen.app.android.domain.repository.ChannelSquareRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideChannelSquareRepositoryFactory implements Factory<ChannelSquareRepository> {
  private final ApplicationModule module;
  private final Provider<ChannelSquareDataRepository> channelSquareDataRepositoryProvider;

  public ApplicationModule_ProvideChannelSquareRepositoryFactory(ApplicationModule module, Provider<ChannelSquareDataRepository> channelSquareDataRepositoryProvider) {  
    // Preconditions: module and provider are non-null; the asserts enforce this only when
    // assertions are enabled.
    assert module != null;
    this.module = module;
    assert channelSquareDataRepositoryProvider != null;
    this.channelSquareDataRepositoryProvider = channelSquareDataRepositoryProvider;
  }

  @Override
  public ChannelSquareRepository get() {  
    // This class keeps no instance, so reuse under @Singleton must come from whatever wraps this
    // factory; called bare, each get() reaches the module again.
    ChannelSquareRepository provided = module.provideChannelSquareRepository(channelSquareDataRepositoryProvider.get());
    // A null result is turned into a NullPointerException rather than being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same as calling the constructor, typed as the Factory interface.
   */
  public static Factory<ChannelSquareRepository> create(ApplicationModule module, Provider<ChannelSquareDataRepository> channelSquareDataRepositoryProvider) {  
    return new ApplicationModule_ProvideChannelSquareRepositoryFactory(module, channelSquareDataRepositoryProvider);
  }
}
