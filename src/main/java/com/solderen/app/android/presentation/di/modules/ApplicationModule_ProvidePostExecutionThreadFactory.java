/*
 * Supplies the PostExecutionThread by calling the module's providePostExecutionThread on each
 * get(). In ApplicationModule that method builds a new UIThread on every call, so this factory on
 * its own yields a fresh object each time.
 */
package com.solderen.app.android.presentation.di.modules;

import com.solderen.app.android.domain.executor.PostExecutionThread;

import dagger.internal.Factory;

/**
 * Dagger factory for ApplicationModule.providePostExecutionThread(); a null from the module becomes a NullPointerException.
 */
public final class ApplicationModule_ProvidePostExecutionThreadFactory implements Factory<PostExecutionThread> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePostExecutionThreadFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PostExecutionThread get() {  
    // The result is never stored, so any single-instance behaviour for this binding has to come
    // from outside this class.
    PostExecutionThread provided = module.providePostExecutionThread();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PostExecutionThread> create(ApplicationModule module) {  
    return new ApplicationModule_ProvidePostExecutionThreadFactory(module);
  }
}
