/*
 * Dagger members injector for UploadManagerBroadcastReceiver. injectMembers first runs the
 * injector supplied for the BroadcastReceiver supertype, then sets the receiver's
 * channelPostPresenter field to whatever the provider's get() returns. create() is the static
 * factory that builds the injector from those two collaborators.
 */
package com.teltenex.app.android.provider.upload;

import android.content.BroadcastReceiver;

import com.teltenex.app.android.mvp.presenters.ChannelPostPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadManagerBroadcastReceiver_MembersInjector implements MembersInjector<UploadManagerBroadcastReceiver> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<ChannelPostPresenter> channelPostPresenterProvider;

  /**
   * The asserts run only when assertions are enabled; otherwise the constructor stores whatever it
   * is given.
   */
  public UploadManagerBroadcastReceiver_MembersInjector(MembersInjector<BroadcastReceiver> supertypeInjector, Provider<ChannelPostPresenter> channelPostPresenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert channelPostPresenterProvider != null;
    this.channelPostPresenterProvider = channelPostPresenterProvider;
  }

  @Override
  public void injectMembers(UploadManagerBroadcastReceiver instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own field, so superclass state is in
    // place first. A null instance is rejected above, before either step runs.
    supertypeInjector.injectMembers(instance);
    instance.channelPostPresenter = channelPostPresenterProvider.get();
  }

  public static MembersInjector<UploadManagerBroadcastReceiver> create(MembersInjector<BroadcastReceiver> supertypeInjector, Provider<ChannelPostPresenter> channelPostPresenterProvider) {  
      return new UploadManagerBroadcastReceiver_MembersInjector(supertypeInjector, channelPostPresenterProvider);
  }
}
