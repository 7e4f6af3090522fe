/*
 * Supplies a GetGiftList to the graph by passing the instance from its provider through
 * ActivityModule.provideGetGiftListUseCase.
 */
package com.solderen.app.android.presentation.di.modules;

import com.solderen.app.android.domain.interactor.GetGiftList;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityModule_ProvideGetGiftListUseCaseFactory implements Factory<GetGiftList> {
  private final ActivityModule module;
  private final Provider<GetGiftList> getGiftListProvider;

  public ActivityModule_ProvideGetGiftListUseCaseFactory(ActivityModule module, Provider<GetGiftList> getGiftListProvider) {  
    // Both arguments must be non-null; the asserts run only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert getGiftListProvider != null;
    this.getGiftListProvider = getGiftListProvider;
  }

  @Override
  public GetGiftList get() {  
    // No value is kept between calls: every get() asks the provider and the module again.
    GetGiftList provided = module.provideGetGiftListUseCase(getGiftListProvider.get());
    // Rejects a null from the module with a NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same result as the constructor, returned through the Factory interface.
   */
  public static Factory<GetGiftList> create(ActivityModule module, Provider<GetGiftList> getGiftListProvider) {  
    return new ActivityModule_ProvideGetGiftListUseCaseFactory(module, getGiftListProvider);
  }
}
