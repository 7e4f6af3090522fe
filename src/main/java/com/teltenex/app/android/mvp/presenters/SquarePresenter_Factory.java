package com.teltenex.app.android.mvp.presenters;

import com.solderen.app.android.domain.interactor.SquareUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for SquarePresenter; each get() builds a new presenter from the provider's current value.
 */
public final class SquarePresenter_Factory implements Factory<SquarePresenter> {
  private final Provider<SquareUseCase> squareUseCaseProvider;

  public SquarePresenter_Factory(Provider<SquareUseCase> squareUseCaseProvider) {
    assert squareUseCaseProvider != null;
    this.squareUseCaseProvider = squareUseCaseProvider;
  }

  @Override
  public SquarePresenter get() {
    return new SquarePresenter(squareUseCaseProvider.get());
  }

  public static Factory<SquarePresenter> create(Provider<SquareUseCase> squareUseCaseProvider) {
    return new SquarePresenter_Factory(squareUseCaseProvider);
  }
}
