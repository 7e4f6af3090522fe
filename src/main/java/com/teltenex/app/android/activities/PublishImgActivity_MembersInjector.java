/*
 * Dagger members injector for PublishImgActivity. It first lets BaseActivity's injector fill the
 * inherited members, then sets channelPresenter from its provider. The static create method is the
 * factory that wires both dependencies in.
 */
package com.teltenex.app.android.activities;

import com.teltenex.app.android.mvp.presenters.ChannelPostContentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublishImgActivity_MembersInjector implements MembersInjector<PublishImgActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ChannelPostContentPresenter> channelPresenterProvider;

  public PublishImgActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ChannelPostContentPresenter> channelPresenterProvider) {
    // These asserts only run when assertions are enabled on the VM. Otherwise a null argument is
    // stored as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert channelPresenterProvider != null;
    this.channelPresenterProvider = channelPresenterProvider;
  }

  /**
   * Inherited members are filled before the presenter. Each call takes a fresh provider.get()
   * result, and whether that is a shared instance depends on the provider's binding.
   */
  @Override
  public void injectMembers(PublishImgActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.channelPresenter = channelPresenterProvider.get();
  }

  public static MembersInjector<PublishImgActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ChannelPostContentPresenter> channelPresenterProvider) {
    return new PublishImgActivity_MembersInjector(
        supertypeInjector, channelPresenterProvider);
  }
}
