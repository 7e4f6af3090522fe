/*
 * Supplies the "commentUseCase" CommentUseCase by passing the unqualified instance from its
 * provider through FragmentModule.provideCommentUseCase, which returns it unchanged.
 */
package com.solderen.app.android.presentation.di.modules;

import com.solderen.app.android.domain.interactor.CommentUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentModule_ProvideCommentUseCaseFactory implements Factory<CommentUseCase> {
  private final FragmentModule module;
  private final Provider<CommentUseCase> commentUseCaseProvider;

  public FragmentModule_ProvideCommentUseCaseFactory(FragmentModule module, Provider<CommentUseCase> commentUseCaseProvider) {  
    // Both arguments must be non-null; checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert commentUseCaseProvider != null;
    this.commentUseCaseProvider = commentUseCaseProvider;
  }

  @Override
  public CommentUseCase get() {  
    // No caching here: each get() asks the upstream provider again and forwards its result.
    CommentUseCase provided = module.provideCommentUseCase(commentUseCaseProvider.get());
    // Since the module returns its argument, a null from the upstream provider ends up here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Equivalent to the constructor, typed as the Factory interface.
   */
  public static Factory<CommentUseCase> create(FragmentModule module, Provider<CommentUseCase> commentUseCaseProvider) {  
    return new FragmentModule_ProvideCommentUseCaseFactory(module, commentUseCaseProvider);
  }
}
