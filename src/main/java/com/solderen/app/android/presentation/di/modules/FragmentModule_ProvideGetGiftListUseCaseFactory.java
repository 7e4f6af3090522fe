/*
 * Supplies the "giftList" GetGiftList by passing the unqualified instance from its provider
 * through FragmentModule.provideGetGiftListUseCase, which returns it as is.
 */
package com.solderen.app.android.presentation.di.modules;

import com.solderen.app.android.domain.interactor.GetGiftList;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentModule_ProvideGetGiftListUseCaseFactory implements Factory<GetGiftList> {
  private final FragmentModule module;
  private final Provider<GetGiftList> getGiftListProvider;

  public FragmentModule_ProvideGetGiftListUseCaseFactory(FragmentModule module, Provider<GetGiftList> getGiftListProvider) {  
    // Both arguments must be non-null; the asserts enforce this only when enabled.
    assert module != null;
    this.module = module;
    assert getGiftListProvider != null;
    this.getGiftListProvider = getGiftListProvider;
  }

  @Override
  public GetGiftList get() {  
    // Each get() pulls a value from upstream again; nothing is cached in this class.
    GetGiftList provided = module.provideGetGiftListUseCase(getGiftListProvider.get());
    // A null from the upstream provider passes through the module and is rejected here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same as the constructor, returned through the Factory interface.
   */
  public static Factory<GetGiftList> create(FragmentModule module, Provider<GetGiftList> getGiftListProvider) {  
    return new FragmentModule_ProvideGetGiftListUseCaseFactory(module, getGiftListProvider);
  }
}
