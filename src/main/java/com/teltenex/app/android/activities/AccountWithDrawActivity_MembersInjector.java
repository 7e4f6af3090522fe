/*
 * Fills an AccountWithDrawActivity's injected fields. injectMembers first runs the BaseActivity
 * injector, then sets withDrawPresenter from the provider, calling get() on each injection. A null
 * instance throws NullPointerException. The constructor's null checks are asserts, so they only
 * run with JVM assertions enabled. create is a factory for the same constructor.
 */
package com.teltenex.app.android.activities;

import com.teltenex.app.android.mvp.presenters.WithDrawPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountWithDrawActivity_MembersInjector implements MembersInjector<AccountWithDrawActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<WithDrawPresenter> withDrawPresenterProvider;

  public AccountWithDrawActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<WithDrawPresenter> withDrawPresenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert withDrawPresenterProvider != null;
    this.withDrawPresenterProvider = withDrawPresenterProvider;
  }

  @Override
  public void injectMembers(AccountWithDrawActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.withDrawPresenter = withDrawPresenterProvider.get();
  }

  public static MembersInjector<AccountWithDrawActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<WithDrawPresenter> withDrawPresenterProvider) {  
      return new AccountWithDrawActivity_MembersInjector(supertypeInjector, withDrawPresenterProvider);
  }
}
