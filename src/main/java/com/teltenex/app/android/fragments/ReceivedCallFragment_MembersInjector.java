/*
 * Dagger members injector for ReceivedCallFragment. It first runs the MVPBaseFragment injector on
 * the instance so the base class's fields are filled, then sets giftPresenter from its provider.
 */
package com.teltenex.app.android.fragments;

import com.teltenex.app.android.mvp.presenters.GiftPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceivedCallFragment_MembersInjector implements MembersInjector<ReceivedCallFragment> {
  private final MembersInjector<MVPBaseFragment> supertypeInjector;
  private final Provider<GiftPresenter> giftPresenterProvider;

  public ReceivedCallFragment_MembersInjector(MembersInjector<MVPBaseFragment> supertypeInjector, Provider<GiftPresenter> giftPresenterProvider) {
    // These assert checks run only when the JVM has assertions enabled; otherwise a null argument
    // is stored and fails later, on first use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert giftPresenterProvider != null;
    this.giftPresenterProvider = giftPresenterProvider;
  }

  @Override
  public void injectMembers(ReceivedCallFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Provider.get runs on every injection, so whether two fragments share one presenter depends
    // on how the provider is bound.
    instance.giftPresenter = giftPresenterProvider.get();
  }

  public static MembersInjector<ReceivedCallFragment> create(MembersInjector<MVPBaseFragment> supertypeInjector, Provider<GiftPresenter> giftPresenterProvider) {  
      return new ReceivedCallFragment_MembersInjector(supertypeInjector, giftPresenterProvider);
  }
}
