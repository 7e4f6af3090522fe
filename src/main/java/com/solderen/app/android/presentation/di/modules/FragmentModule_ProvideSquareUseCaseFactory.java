/*
 * Supplies the "squareUseCase" SquareUseCase by passing the unqualified instance from its provider
 * through FragmentModule.provideSquareUseCase, which returns it unchanged.
 */
package com.solderen.app.android.presentation.di.modules;

import com.solderen.app.android.domain.interactor.SquareUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentModule_ProvideSquareUseCaseFactory implements Factory<SquareUseCase> {
  private final FragmentModule module;
  private final Provider<SquareUseCase> squareUseCaseProvider;

  public FragmentModule_ProvideSquareUseCaseFactory(FragmentModule module, Provider<SquareUseCase> squareUseCaseProvider) {  
    // Both arguments must be non-null; the asserts check this only with assertions enabled.
    assert module != null;
    this.module = module;
    assert squareUseCaseProvider != null;
    this.squareUseCaseProvider = squareUseCaseProvider;
  }

  @Override
  public SquareUseCase get() {  
    // No state is kept, so each get() forwards whatever the upstream provider returns on that
    // call.
    SquareUseCase provided = module.provideSquareUseCase(squareUseCaseProvider.get());
    // The module returns its argument, so a null here means the upstream provider yielded null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Equivalent to the constructor, typed as Factory.
   */
  public static Factory<SquareUseCase> create(FragmentModule module, Provider<SquareUseCase> squareUseCaseProvider) {  
    return new FragmentModule_ProvideSquareUseCaseFactory(module, squareUseCaseProvider);
  }
}
