/*
 * Lets Dagger obtain BankPresenter: create wraps a GetGiftList provider, and get asks that
 * provider for a use case on every call instead of holding one.
 */
package com.teltenex.app.android.mvp.presenters;

import com.solderen.app.android.domain.interactor.GetGiftList;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for BankPresenter; each get() builds a new presenter from the provider's current value.
 */
public final class BankPresenter_Factory implements Factory<BankPresenter> {
  private final Provider<GetGiftList> getGiftListProvider;

  public BankPresenter_Factory(Provider<GetGiftList> getGiftListProvider) {
    // This null check runs only when assertions are enabled.
    assert getGiftListProvider != null;
    this.getGiftListProvider = getGiftListProvider;
  }

  @Override
  public BankPresenter get() {
    return new BankPresenter(getGiftListProvider.get());
  }

  public static Factory<BankPresenter> create(Provider<GetGiftList> getGiftListProvider) {
    return new BankPresenter_Factory(getGiftListProvider);
  }
}
