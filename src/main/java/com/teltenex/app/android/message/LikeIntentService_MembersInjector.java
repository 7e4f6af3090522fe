/*
 * Dagger injector for LikeIntentService: injectMembers first runs the IntentService supertype
 * injector, then stores a ChannelLikePresenter taken from the provider into the channelPresenter
 * field. create is a static factory that only calls the constructor.
 */
package com.teltenex.app.android.message;

import android.app.IntentService;

import com.teltenex.app.android.mvp.presenters.ChannelLikePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LikeIntentService_MembersInjector
    implements MembersInjector<LikeIntentService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<ChannelLikePresenter> channelPresenterProvider;

  public LikeIntentService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector,
      Provider<ChannelLikePresenter> channelPresenterProvider) {
    // These null checks run only when Java assertions are enabled; otherwise null collaborators
    // are stored without a check.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert channelPresenterProvider != null;
    this.channelPresenterProvider = channelPresenterProvider;
  }

  /* (non-Javadoc)
   * @see dagger.MembersInjector#injectMembers(java.lang.Object)
   */
  @Override
  public void injectMembers(LikeIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Calls get() again on each injection, so whether the same presenter comes back depends on the
    // provider's binding.
    instance.channelPresenter = channelPresenterProvider.get();
  }

  public static MembersInjector<LikeIntentService> create(
      MembersInjector<IntentService> supertypeInjector,
      Provider<ChannelLikePresenter> channelPresenterProvider) {
    return new LikeIntentService_MembersInjector(
        supertypeInjector, channelPresenterProvider);
  }
}
