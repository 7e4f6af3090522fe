/*
 * Binds the domain-level GiftRepository by passing the GiftDataRepository from its provider
 * through ApplicationModule.provideGiftRepository. The data-layer class stays hidden behind the
 * interface that callers receive.
 */
package com.solderen.app.android.presentation.di.modules;

import com.solderen.app.android.data.repository.GiftDataRepository;
import com.solderen.app.android.domain.repository.GiftRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGiftRepositoryFactory implements Factory<GiftRepository> {
  private final ApplicationModule module;
  private final Provider<GiftDataRepository> giftDataRepositoryProvider;

  public ApplicationModule_ProvideGiftRepositoryFactory(ApplicationModule module, Provider<GiftDataRepository> giftDataRepositoryProvider) {  
    // Module and provider must both be non-null; the asserts check this only with assertions
    // enabled.
    assert module != null;
    this.module = module;
    assert giftDataRepositoryProvider != null;
    this.giftDataRepositoryProvider = giftDataRepositoryProvider;
  }

  @Override
  public GiftRepository get() {  
    // No caching: each get() fetches a data repository and calls the module again.
    GiftRepository provided = module.provideGiftRepository(giftDataRepositoryProvider.get());
    // A null returned by the module is rejected here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Equivalent to the constructor, returned as Factory.
   */
  public static Factory<GiftRepository> create(ApplicationModule module, Provider<GiftDataRepository> giftDataRepositoryProvider) {  
    return new ApplicationModule_ProvideGiftRepositoryFactory(module, giftDataRepositoryProvider);
  }
}
