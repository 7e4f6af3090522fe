/*
 * Supplies the ThreadExecutor by calling the module's provideThreadExecutor on each get(). In
 * ApplicationModule that method creates a new JobExecutor on every call, so this factory by itself
 * returns a different executor each time.
 */
package com.solderen.app.android.presentation.di.modules;

import com.solderen.app.android.domain.executor.ThreadExecutor;

import dagger.internal.Factory;

/**
 * Dagger factory for ApplicationModule.provideThreadExecutor(); a null from the module becomes a NullPointerException.
 */
public final class ApplicationModule_ProvideThreadExecutorFactory implements Factory<ThreadExecutor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideThreadExecutorFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ThreadExecutor get() {  
    // Nothing is kept between calls, so two get() calls on this factory give two executors.
    ThreadExecutor provided = module.provideThreadExecutor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ThreadExecutor> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideThreadExecutorFactory(module);
  }
}
