/*
 * Dagger factory that builds an EventDetailPresenter from four providers. It calls each provider
 * again for every presenter it creates.
 */
package com.teltenex.app.android.mvp.presenters;

import android.app.Activity;
import android.content.Context;

import com.teltenex.app.android.mvp.model.RxGift;
import com.solderen.app.android.domain.interactor.GetGiftList;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventDetailPresenter_Factory implements Factory<EventDetailPresenter> {
  private final Provider<Activity> activityProvider;
  private final Provider<Context> contextProvider;
  private final Provider<RxGift> rxGiftProvider;
  private final Provider<GetGiftList> getGiftListProvider;

  /**
   * The parameter order matches the presenter's constructor: activity, context, RxGift, then the
   * gift-list use case.
   */
  public EventDetailPresenter_Factory(
      Provider<Activity> activityProvider,
      Provider<Context> contextProvider,
      Provider<RxGift> rxGiftProvider,
      Provider<GetGiftList> getGiftListProvider) {
    // Java asserts run only when assertions are enabled, so without them a null provider is stored
    // and fails only in get().
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert rxGiftProvider != null;
    this.rxGiftProvider = rxGiftProvider;
    assert getGiftListProvider != null;
    this.getGiftListProvider = getGiftListProvider;
  }

  @Override
  public EventDetailPresenter get() {
    // The provider values are passed positionally; swapping activityProvider and contextProvider
    // would still compile if their types allowed it, so the order must follow the constructor.
    return new EventDetailPresenter(
        activityProvider.get(), contextProvider.get(), rxGiftProvider.get(), getGiftListProvider.get());
  }

  public static Factory<EventDetailPresenter> create(
      Provider<Activity> activityProvider,
      Provider<Context> contextProvider,
      Provider<RxGift> rxGiftProvider,
      Provider<GetGiftList> getGiftListProvider) {
    // Static entry point that just wraps the constructor, with arguments in the same order.
    return new EventDetailPresenter_Factory(
        activityProvider, contextProvider, rxGiftProvider, getGiftListProvider);
  }
}
