/*
 * Supplies a Context by calling FragmentModule's provideContext on each get(). Only the module is
 * held, so each call asks the module again, and create is a static shortcut for the constructor.
 */
package com.solderen.app.android.presentation.di.modules;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Dagger factory for FragmentModule.provideContext(); a null from the module becomes a NullPointerException.
 */
public final class FragmentModule_ProvideContextFactory implements Factory<Context> {
  private final FragmentModule module;

  /**
   * The assert is skipped when assertions are disabled, so a null module would then fail only at
   * get().
   */
  public FragmentModule_ProvideContextFactory(FragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(FragmentModule module) {  
    return new FragmentModule_ProvideContextFactory(module);
  }
}
