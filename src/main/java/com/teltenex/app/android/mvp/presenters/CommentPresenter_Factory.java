/*
 * Dagger factory that builds a CommentPresenter from the CommentUseCase its provider supplies.
 */
package com.teltenex.app.android.mvp.presenters;

import com.solderen.app.android.domain.interactor.CommentUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentPresenter_Factory implements Factory<CommentPresenter> {
  private final Provider<CommentUseCase> commentUseCaseProvider;

  public CommentPresenter_Factory(Provider<CommentUseCase> commentUseCaseProvider) {
    // Java asserts run only when assertions are enabled, so a null provider may be stored and fail
    // later in get().
    assert commentUseCaseProvider != null;
    this.commentUseCaseProvider = commentUseCaseProvider;
  }

  @Override
  public CommentPresenter get() {
    // Asks the provider again on each call and returns a new presenter each time.
    return new CommentPresenter(commentUseCaseProvider.get());
  }

  public static Factory<CommentPresenter> create(Provider<CommentUseCase> commentUseCaseProvider) {
    return new CommentPresenter_Factory(commentUseCaseProvider);
  }
}
