/*
 * Supplies an Activity by calling FragmentModule's provideActivity on each get(). The factory
 * keeps only the module, never the returned Activity, and create is a static shortcut for the
 * constructor.
 */
package com.solderen.app.android.presentation.di.modules;

import android.app.Activity;

import dagger.internal.Factory;

/**
 * Dagger factory for FragmentModule.provideActivity(); a null from the module becomes a NullPointerException.
 */
public final class FragmentModule_ProvideActivityFactory implements Factory<Activity> {
  private final FragmentModule module;

  /**
   * The assert is skipped when assertions are disabled, so a null module would then fail only at
   * get().
   */
  public FragmentModule_ProvideActivityFactory(FragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {  
    Activity provided = module.provideActivity();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Activity> create(FragmentModule module) {  
    return new FragmentModule_ProvideActivityFactory(module);
  }
}
