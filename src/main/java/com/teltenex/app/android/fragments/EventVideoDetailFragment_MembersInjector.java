/*
 * Fills the injectable members of an EventVideoDetailFragment: the fields of its MVPBaseFragment
 * supertype first, then giftPresenter from its provider.
 */
package com.teltenex.app.android.fragments;

import com.teltenex.app.android.mvp.presenters.EventDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventVideoDetailFragment_MembersInjector implements MembersInjector<EventVideoDetailFragment> {
  private final MembersInjector<MVPBaseFragment> supertypeInjector;
  private final Provider<EventDetailPresenter> giftPresenterProvider;

  /**
   * Both arguments must be non-null, but these are assert statements, so they only check when
   * assertions are enabled.
   */
  public EventVideoDetailFragment_MembersInjector(MembersInjector<MVPBaseFragment> supertypeInjector, Provider<EventDetailPresenter> giftPresenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert giftPresenterProvider != null;
    this.giftPresenterProvider = giftPresenterProvider;
  }

  @Override
  public void injectMembers(EventVideoDetailFragment instance) {  
    // A null instance fails right away with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so inherited fields are set before this type's own field; the
    // provider is asked on every call.
    supertypeInjector.injectMembers(instance);
    instance.giftPresenter = giftPresenterProvider.get();
  }

  public static MembersInjector<EventVideoDetailFragment> create(MembersInjector<MVPBaseFragment> supertypeInjector, Provider<EventDetailPresenter> giftPresenterProvider) {  
      return new EventVideoDetailFragment_MembersInjector(supertypeInjector, giftPresenterProvider);
  }
}
