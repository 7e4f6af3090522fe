/*
 * Supplies FragmentChannel's dependencies in two steps. The MVPBaseFragment injector fills the
 * inherited fields, then channelPresenter is taken from its provider. Both collaborators are fixed
 * when the object is built, and create only forwards to the constructor.
 */
package com.teltenex.app.android.fragments;

import com.teltenex.app.android.mvp.presenters.ChannelPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentChannel_MembersInjector implements MembersInjector<FragmentChannel> {
  private final MembersInjector<MVPBaseFragment> supertypeInjector;
  private final Provider<ChannelPresenter> channelPresenterProvider;

  public FragmentChannel_MembersInjector(MembersInjector<MVPBaseFragment> supertypeInjector, Provider<ChannelPresenter> channelPresenterProvider) {  
    // The null checks apply only when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert channelPresenterProvider != null;
    this.channelPresenterProvider = channelPresenterProvider;
  }

  @Override
  public void injectMembers(FragmentChannel instance) {  
    // Fails with NullPointerException before touching either injector when there is no instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Takes a fresh value from the provider on every injectMembers call.
    instance.channelPresenter = channelPresenterProvider.get();
  }

  public static MembersInjector<FragmentChannel> create(MembersInjector<MVPBaseFragment> supertypeInjector, Provider<ChannelPresenter> channelPresenterProvider) {  
    return new FragmentChannel_MembersInjector(supertypeInjector, channelPresenterProvider);
  }
}
