/*
 * Drives the withdraw screen by forwarding three account actions to the injected GetGiftList and
 * showing their results on the attached IWithDrawView. Each action passes a new subscriber, and
 * every subscriber checks for a view first, because results can arrive after detachView has
 * cleared it. attachView casts its argument, so any IView that is not an IWithDrawView fails
 * there.
 */
package com.teltenex.app.android.mvp.presenters;

import android.support.annotation.NonNull;

import com.teltenex.app.android.mvp.views.IView;
import com.teltenex.app.android.mvp.views.IWithDrawView;
import com.teltenex.app.entity.AccountWealthEntity;
import com.solderen.app.android.domain.interactor.DefaultSubscriber;
import com.solderen.app.android.domain.interactor.GetGiftList;
import com.solderen.app.android.presentation.di.PerActivity;
import com.fernandocejas.frodo.annotation.RxLogSubscriber;

import javax.inject.Inject;
import javax.inject.Named;

@PerActivity
public class WithDrawPresenter implements IPresenter {
    private IWithDrawView mWithDrawView;

    private GetGiftList mGiftList;

    @Inject
    public WithDrawPresenter(@Named("giftWithDraw") GetGiftList getGiftList){
        mGiftList =getGiftList;
    }

    @Override
    public void attachView(@NonNull IView view) {
        mWithDrawView = (IWithDrawView) view;
    }

    @Override
    public void detachView() {
        mWithDrawView = null;
    }

    /**
     * Asks for dyAmount converted to RMB; the resulting string goes to showWithDrawDyToRMB.
     */
    public void getWithDrawDyToRMB(long uid, long dyAmount){
        mGiftList.withDrawDyToRMB(uid, dyAmount, new WithDrawDyToRMBSubscriber());

    }

    /**
     * Submits a withdrawal. A true result shows success, and false shows a fixed failure message
     * through showErrorMessage.
     */
    public void submitWithDraw(long uid, long dyAmount,String payAccount,String payAccountName){
        mGiftList.withDrawDy(uid, dyAmount, payAccount, payAccountName,new WithDrawSubscriber());
    }

    public void getAccountTotalDyAmount(long uid){
        mGiftList.executeAccountAmount(uid, new AccountTotalAmountSubscriber());
    }

    @RxLogSubscriber
    private final class WithDrawDyToRMBSubscriber extends DefaultSubscriber<String> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Drops the result once the view is detached; every onError and onNext in these
            // subscribers uses the same guard.
            if (mWithDrawView == null) return;
            mWithDrawView.showErrorMessage(e.getMessage());
        }

        @Override
        public void onNext(String result) {
            if (mWithDrawView == null) return;
            mWithDrawView.showWithDrawDyToRMB(result);
        }
    }

    @RxLogSubscriber
    private final class WithDrawSubscriber extends DefaultSubscriber<Boolean> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            if (mWithDrawView == null) return;
            mWithDrawView.showErrorMessage(e.getMessage());
        }

        @Override
        public void onNext(Boolean result) {
            if (mWithDrawView == null) return;
            if (result) {
                mWithDrawView.showWithDrawDySucessful();
            }else{
                mWithDrawView.showErrorMessage("提现失败");
            }
        }
    }

    @RxLogSubscriber
    private final class AccountTotalAmountSubscriber extends DefaultSubscriber<AccountWealthEntity> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            if (mWithDrawView == null) return;
            mWithDrawView.showErrorMessage(e.getMessage());
        }

        @Override
        public void onNext(AccountWealthEntity amount) {
            if (mWithDrawView == null) return;
            mWithDrawView.showAccountTotalAmount(amount);
        }
    }
}
