/*
 * Binds an IBankView to the withdrawal GetGiftList use case. getAccount reads the stored account
 * synchronously, while getBankAccountInfo and submitBankAccount give the use case a new subscriber
 * that reports back to the view. attachView must come before any of these calls, since each one
 * dereferences mBankView; detachView leaves the reference in place.
 */
package com.teltenex.app.android.mvp.presenters;

import android.support.annotation.NonNull;

import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.mvp.views.IBankView;
import com.teltenex.app.android.mvp.views.IView;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.entity.AccountBank;
import com.solderen.app.android.domain.interactor.DefaultSubscriber;
import com.solderen.app.android.domain.interactor.GetGiftList;
import com.solderen.app.android.presentation.di.PerActivity;
import com.fernandocejas.frodo.annotation.RxLogSubscriber;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Reads and binds the account that withdrawals are paid to.
 */
@PerActivity
public class BankPresenter implements IPresenter {
    private IBankView mBankView;

    private GetGiftList mGiftList;

    @Inject
    public BankPresenter(@Named("giftWithDraw") GetGiftList getGiftList) {
        mGiftList = getGiftList;
    }

    @Override
    public void attachView(@NonNull IView view) {
        // Any IView that is not an IBankView fails this cast with a ClassCastException.
        mBankView = (IBankView) view;
    }

    @Override
    public void detachView() {
    }

    /**
     * The signed-in user's phone number, which receives the verification code.
     */
    public void getAccount() {
        Account account = ProviderUtils.getInstance().loadAccount();
        // When no account is stored, the view is left untouched.
        if (account != null) {
            mBankView.showAccountMobile(account.getMobile());
        }
    }

    public void getBankAccountInfo() {
        // Each call builds its own subscriber, so overlapping requests each report separately.
        mGiftList.getBankAccount(new BankAccountSubscriber());
    }

    public void submitBankAccount(String alipayAccount, String alipayAccountName, String verifyCode) {
        // All three values are passed straight to the use case; nothing is checked here.
        mGiftList.bindBankAccount(alipayAccount, alipayAccountName, verifyCode, new BindBankAccountSubscriber());
    }

    @RxLogSubscriber
    private final class BankAccountSubscriber extends DefaultSubscriber<AccountBank> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // The throwable's message goes to the view as it is, and it may be null.
            mBankView.showErrorMessage(e.getMessage());
        }

        @Override
        public void onNext(AccountBank accountBank) {
            // No bound account yet: empty values show the input controls.
            if (accountBank == null) {
                mBankView.showBankAccount("", "");
            } else {
                mBankView.showBankAccount(accountBank.getAccountCode(), accountBank.getBeneficiaryName());
            }
        }
    }

    @RxLogSubscriber
    private final class BindBankAccountSubscriber extends DefaultSubscriber<Boolean> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            mBankView.showErrorMessage(e.getMessage());
        }

        @Override
        public void onNext(Boolean result) {
            // A false result shows a fixed failure text rather than a message from the server.
            if (result) {
                mBankView.showBankAccountSubmitSucessful();
            } else {
                mBankView.showErrorMessage("绑定失败");
            }
        }
    }
}
