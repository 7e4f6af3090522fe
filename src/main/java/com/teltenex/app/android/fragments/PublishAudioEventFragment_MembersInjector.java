/*
 * Dagger members injector for PublishAudioEventFragment. injectMembers first runs the
 * MVPBaseFragment supertype injector and then sets channelPresenter from the provider, so
 * inherited fields are filled before this class's own field. The static create method builds the
 * injector from those two dependencies.
 */
package com.teltenex.app.android.fragments;

import com.teltenex.app.android.mvp.presenters.ChannelPostContentFragmentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublishAudioEventFragment_MembersInjector implements MembersInjector<PublishAudioEventFragment> {
  private final Provider<ChannelPostContentFragmentPresenter> channelPresenterProvider;
  private final MembersInjector<MVPBaseFragment> supertypeInjector;

  public PublishAudioEventFragment_MembersInjector(MembersInjector<MVPBaseFragment> supertypeInjector, Provider<ChannelPostContentFragmentPresenter> channelPresenterProvider) {  
    // These asserts check only when JVM assertions are enabled; otherwise a null argument is
    // stored and fails later on use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert channelPresenterProvider != null;
    this.channelPresenterProvider = channelPresenterProvider;
  }

  @Override
  public void injectMembers(PublishAudioEventFragment instance) {  
    // A null instance is rejected at once rather than failing partway through injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.channelPresenter = channelPresenterProvider.get();
  }

  public static MembersInjector<PublishAudioEventFragment> create(MembersInjector<MVPBaseFragment> supertypeInjector, Provider<ChannelPostContentFragmentPresenter> channelPresenterProvider) {  
      return new PublishAudioEventFragment_MembersInjector(supertypeInjector, channelPresenterProvider);
  }
}
