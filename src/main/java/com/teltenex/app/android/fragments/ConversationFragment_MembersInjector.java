/*
 * Fills the injected fields of a ConversationFragment each time injectMembers is called, using an
 * injector for the parent type and a provider for the presenter.
 */
package com.teltenex.app.android.fragments;

import com.teltenex.app.android.mvp.presenters.ConversationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector: runs the MVPBaseFragment injection first, then sets conversationPresenter.
 */
public final class ConversationFragment_MembersInjector implements MembersInjector<ConversationFragment> {
  private final MembersInjector<MVPBaseFragment> supertypeInjector;
  private final Provider<ConversationPresenter> conversationPresenterProvider;

  public ConversationFragment_MembersInjector(
      MembersInjector<MVPBaseFragment> supertypeInjector,
      Provider<ConversationPresenter> conversationPresenterProvider) {
    // These checks run only when Java assertions are enabled; without them a null argument is
    // stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert conversationPresenterProvider != null;
    this.conversationPresenterProvider = conversationPresenterProvider;
  }

  @Override
  public void injectMembers(ConversationFragment instance) {
    // Fails before either injection step touches the instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields come first; then conversationPresenter is taken from the provider on every
    // call, so each instance gets whatever the provider returns at that moment.
    supertypeInjector.injectMembers(instance);
    instance.conversationPresenter = conversationPresenterProvider.get();
  }

  public static MembersInjector<ConversationFragment> create(
      MembersInjector<MVPBaseFragment> supertypeInjector,
      Provider<ConversationPresenter> conversationPresenterProvider) {
    return new ConversationFragment_MembersInjector(supertypeInjector, conversationPresenterProvider);
  }
}
