/*
 * Dagger members injector for PublishWriteActivity: it runs the BaseActivity injector first and
 * then sets channelPresenter from its provider.
 */
package com.teltenex.app.android.activities;

import com.teltenex.app.android.mvp.presenters.ChannelPostContentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublishWriteActivity_MembersInjector implements MembersInjector<PublishWriteActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ChannelPostContentPresenter> channelPresenterProvider;

  public PublishWriteActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<ChannelPostContentPresenter> channelPresenterProvider) {
    // These asserts only check anything when assertions are enabled; otherwise null arguments are
    // stored as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert channelPresenterProvider != null;
    this.channelPresenterProvider = channelPresenterProvider;
  }

  @Override
  public void injectMembers(PublishWriteActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs before the presenter is set, so BaseActivity's members are
    // filled first. Each call takes a get() from the provider, and the provider's scoping decides
    // whether the presenter is shared.
    supertypeInjector.injectMembers(instance);
    instance.channelPresenter = channelPresenterProvider.get();
  }

  public static MembersInjector<PublishWriteActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<ChannelPostContentPresenter> channelPresenterProvider) {  
      return new PublishWriteActivity_MembersInjector(supertypeInjector, channelPresenterProvider);
  }
}
