/*
 * Fills AccountBlankActivity's injected field. injectMembers first runs the BaseActivity injector
 * on the instance, then sets bankPresenter by calling the provider once for each injection. create
 * and the constructor only store these two collaborators.
 */
package com.teltenex.app.android.activities;

import com.teltenex.app.android.mvp.presenters.BankPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountBlankActivity_MembersInjector
  implements MembersInjector<AccountBlankActivity>
{
  private final Provider<BankPresenter> bankPresenterProvider;
  private final MembersInjector<BaseActivity> supertypeInjector;

  public AccountBlankActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<BankPresenter> bankPresenterProvider)
  {
    // These null checks run only when Java assertions are enabled. Otherwise a null argument shows
    // up later as a NullPointerException in injectMembers.
    assert ((supertypeInjector != null));
    this.supertypeInjector = supertypeInjector;
    assert ((bankPresenterProvider != null));
    this.bankPresenterProvider = bankPresenterProvider;
  }

  public static MembersInjector<AccountBlankActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<BankPresenter> bankPresenterProvider)
  {
    return new AccountBlankActivity_MembersInjector(supertypeInjector, bankPresenterProvider);
  }

  @Override
  public void injectMembers(AccountBlankActivity instance)
  {
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    // Base class members are filled before this class's own field.
    this.supertypeInjector.injectMembers(instance);
    instance.bankPresenter = this.bankPresenterProvider.get();
  }
}
