/*
 * Injects a MainActivity in two steps: the BaseActivity injector fills the inherited members, then
 * channelPresenter is assigned from its provider. The constructor checks its two collaborators
 * only with assert statements, which run only when assertions are enabled. Each injection rejects
 * a null target explicitly.
 */
package com.teltenex.app.android.activities;

import com.teltenex.app.android.mvp.presenters.ChannelLikePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector: runs the BaseActivity injection first, then sets channelPresenter.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ChannelLikePresenter> channelPresenterProvider;

  public MainActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ChannelLikePresenter> channelPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert channelPresenterProvider != null;
    this.channelPresenterProvider = channelPresenterProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      // This explicit check gives a clear message even when assertions are disabled.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is called anew on each injection, so whether instances are shared depends on
    // the provider's scope.
    instance.channelPresenter = channelPresenterProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ChannelLikePresenter> channelPresenterProvider) {
    return new MainActivity_MembersInjector(supertypeInjector, channelPresenterProvider);
  }
}
