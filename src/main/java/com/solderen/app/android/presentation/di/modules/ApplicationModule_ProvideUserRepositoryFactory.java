/*
 * Supplies the UserRepository by calling the module's provideUserRepository on each get(). In
 * ApplicationModule that method creates a new UserDataRepository around the application on every
 * call, so this factory alone returns a new repository each time.
 */
package com.solderen.app.android.presentation.di.modules;

import com.solderen.app.android.domain.repository.UserRepository;

import dagger.internal.Factory;

/**
 * Dagger factory for ApplicationModule.provideUserRepository(); a null from the module becomes a NullPointerException.
 */
public final class ApplicationModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUserRepositoryFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public UserRepository get() {  
    // The result is not cached, so sharing one repository depends on whatever wraps this factory.
    UserRepository provided = module.provideUserRepository();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UserRepository> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideUserRepositoryFactory(module);
  }
}
