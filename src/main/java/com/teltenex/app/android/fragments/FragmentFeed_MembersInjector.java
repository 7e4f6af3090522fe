/*
 * Dagger members injector for FragmentFeed: it runs the injector given for MVPBaseFragment on the
 * instance, then sets mSquarePresenter from the provider.
 */
package com.teltenex.app.android.fragments;

import com.teltenex.app.android.mvp.presenters.SquarePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentFeed_MembersInjector implements MembersInjector<FragmentFeed> {
  private final MembersInjector<MVPBaseFragment> supertypeInjector;
  private final Provider<SquarePresenter> mSquarePresenterProvider;

  public FragmentFeed_MembersInjector(
      MembersInjector<MVPBaseFragment> supertypeInjector,
      Provider<SquarePresenter> mSquarePresenterProvider) {  
    // The asserts check for null only when Java assertions are enabled; otherwise a null argument
    // surfaces later as a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSquarePresenterProvider != null;
    this.mSquarePresenterProvider = mSquarePresenterProvider;
  }

  @Override
  public void injectMembers(FragmentFeed instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before the subclass's own presenter field.
    supertypeInjector.injectMembers(instance);
    instance.mSquarePresenter = mSquarePresenterProvider.get();
  }

  public static MembersInjector<FragmentFeed> create(
      MembersInjector<MVPBaseFragment> supertypeInjector,
      Provider<SquarePresenter> mSquarePresenterProvider) {  
      return new FragmentFeed_MembersInjector(supertypeInjector, mSquarePresenterProvider);
  }
}
