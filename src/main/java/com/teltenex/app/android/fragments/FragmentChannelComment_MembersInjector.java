/*
 * Supplies the comment fragment's dependencies. injectMembers first lets the MVPBaseFragment
 * injector fill the inherited fields, then sets commentPresenter from its provider. Both
 * collaborators are fixed at construction, and create is a factory that wraps the constructor.
 */
package com.teltenex.app.android.fragments;

import com.teltenex.app.android.mvp.presenters.CommentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentChannelComment_MembersInjector implements MembersInjector<FragmentChannelComment> {
  private final MembersInjector<MVPBaseFragment> supertypeInjector;
  private final Provider<CommentPresenter> commentPresenterProvider;

  public FragmentChannelComment_MembersInjector(MembersInjector<MVPBaseFragment> supertypeInjector, Provider<CommentPresenter> commentPresenterProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null is stored and fails
    // later inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert commentPresenterProvider != null;
    this.commentPresenterProvider = commentPresenterProvider;
  }

  @Override
  public void injectMembers(FragmentChannelComment instance) {  
    // A null target is rejected before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first so that inherited fields are set before the subclass's own field.
    supertypeInjector.injectMembers(instance);
    instance.commentPresenter = commentPresenterProvider.get();
  }

  public static MembersInjector<FragmentChannelComment> create(MembersInjector<MVPBaseFragment> supertypeInjector, Provider<CommentPresenter> commentPresenterProvider) {  
    return new FragmentChannelComment_MembersInjector(supertypeInjector, commentPresenterProvider);
  }
}
