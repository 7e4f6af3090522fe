/*
 * Dagger factory for WithDrawPresenter: each get() call takes a GetGiftList from the provider and
 * builds a new presenter with it.
 */
package com.teltenex.app.android.mvp.presenters;

import com.solderen.app.android.domain.interactor.GetGiftList;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WithDrawPresenter_Factory implements Factory<WithDrawPresenter> {
    private final Provider<GetGiftList> getGiftListProvider;
    public WithDrawPresenter_Factory(Provider<GetGiftList> giftListProvider) {
        // This null check runs only when Java assertions are enabled.
        assert giftListProvider != null;
        this.getGiftListProvider = giftListProvider;
    }

    @Override
    public WithDrawPresenter get() {
        return new WithDrawPresenter(getGiftListProvider.get());
    }

    public static Factory<WithDrawPresenter> create(Provider<GetGiftList> giftListProvider) {
        return new WithDrawPresenter_Factory(giftListProvider);
    }
}
