/*
 * Presenter for the gift panel that makes four kinds of request through one GetGiftList use case:
 * gifts for sale, gift history for an event, sending a gift, and the account balance. Each request
 * gets its own subscriber inner class, which passes the result to one view callback. Errors from
 * the list and history requests become fixed messages. Errors from sending and from the balance
 * request pass on the throwable's own message, and a send error whose message is exactly "-5000"
 * opens the recharge dialog instead. The only shared state is the view reference set by
 * attachView, which must be called before any result arrives.
 */
package com.teltenex.app.android.mvp.presenters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.teltenex.app.android.mvp.model.RxGift;
import com.teltenex.app.android.mvp.views.IGiftView;
import com.teltenex.app.android.mvp.views.IView;
import com.teltenex.app.entity.AccountWealthEntity;
import com.teltenex.app.entity.GiftHistoryEntity;
import com.teltenex.app.entity.GiftsEntity;
import com.solderen.app.android.domain.interactor.DefaultSubscriber;
import com.solderen.app.android.domain.interactor.GetGiftList;
import com.solderen.app.android.presentation.di.ContextLife;
import com.solderen.app.android.presentation.di.PerFragment;
import com.fernandocejas.frodo.annotation.RxLogSubscriber;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

@PerFragment
public class GiftPresenter implements IPresenter {

    private IGiftView mGiftView;

    private Context mContext;
    private Activity mActivity;
    private RxGift mRxGift;
    private GetGiftList mGiftList;


    @Inject
    public GiftPresenter(Activity activity, @ContextLife("Activity") Context context,
                         RxGift rxGift, @Named("giftList") GetGiftList giftList) {
        mContext = context;
        mActivity = activity;
        mRxGift = rxGift;
        mGiftList = giftList;
    }

    @Override
    public void attachView(@NonNull IView view) {
        // The cast throws ClassCastException if the view does not implement IGiftView.
        this.mGiftView = (IGiftView) view;
    }

    @Override
    public void detachView() {
    }

    /**
     * 读取礼物列表
     */
    public void loadSalesGift() {
        // The plain execute() call is the one that yields the sale gift list.
        mGiftList.execute(new GiftListSubscriber());
    }

    /**
     * 检索礼物历史
     *
     * @param eventId
     * @param contextId
     */
    public void loadGiftHistoryList(long eventId, String contextId) {
        // eventId and contextId go to the use case unchanged.
        mGiftList.executeGiftHistory(eventId, contextId, new GiftHistoryListSubscriber());
    }

    /**
     * 给用户送礼物
     *
     * @param toUid
     * @param eventId
     * @param giftId
     * @param number
     */
    public void sendGiftToUser(long toUid, long eventId, int giftId, int number) {
        // toUid, eventId, giftId and number are passed to executeSendGift in this order, and the
        // result is delivered asynchronously.
        mGiftList.executeSendGift(toUid, eventId, giftId, number, new SendGiftSubscriber());

    }

    /**
     * 获取账户总余额
     * @param uid
     */
    public void getAccountTotalDyAmount(long uid) {
        // The uid is passed straight through, and the balance arrives as an AccountWealthEntity.
        mGiftList.executeAccountAmount(uid,new AccountTotalAmountSubscriber());
    }

    @RxLogSubscriber
    private final class GiftListSubscriber extends DefaultSubscriber<List<GiftsEntity>> {

        @Override
        public void onCompleted() {
            // Under the Rx contract, onCompleted follows a successful stream and is skipped after
            // onError, so the panel is hidden only when loading succeeds.
            mGiftView.hideGiftPanel();
        }

        @Override
        public void onError(Throwable throwable) {
            mGiftView.showErrorMessage("获取礼物列表出错.");
        }

        @Override
        public void onNext(List<GiftsEntity> giftsEntities) {
            // Each emitted list replaces the adapter data, so the last emission is the one shown.
            mGiftView.setAdapter(giftsEntities);
        }

    }

    @RxLogSubscriber
    private final class GiftHistoryListSubscriber extends DefaultSubscriber<List<GiftHistoryEntity>> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            mGiftView.showErrorMessage("获取赠送历史出错.");
        }

        @Override
        public void onNext(List<GiftHistoryEntity> giftsEntities) {
            mGiftView.showGiftHistory(giftsEntities);
        }

    }



    /**
     * 送礼物给用户
     */
    @RxLogSubscriber
    private final class SendGiftSubscriber extends DefaultSubscriber<GiftHistoryEntity> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            // The constant is the receiver of equals, so a throwable with a null message takes the
            // else branch instead of throwing. The match is on the exact string, so "-5000" with
            // extra spaces would not open the dialog.
            if("-5000".equals(throwable.getMessage())){ //错误码-5000时弹出充值对话框
                mGiftView.showAccountInChargeDialog();
            }else {
                // Unlike the list and history handlers, this passes the throwable's own message to
                // the view rather than fixed text.
                mGiftView.showErrorMessage(throwable.getMessage());
            }
        }

        @Override
        public void onNext(GiftHistoryEntity giftHistory) {
            // The GiftHistoryEntity emitted for the send goes to the view as the record of the
            // finished send.
            mGiftView.completedSendGif(giftHistory);
        }

    }

    /**
     * 获取账户总余额
     */
    @RxLogSubscriber
    private final class AccountTotalAmountSubscriber extends DefaultSubscriber<AccountWealthEntity> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            // The throwable's own message is shown as is, with no special codes checked here.
            mGiftView.showErrorMessage(throwable.getMessage());
        }

        @Override
        public void onNext(AccountWealthEntity amount) {
            mGiftView.showAccountTotalAmount(amount);
        }
    }

}
