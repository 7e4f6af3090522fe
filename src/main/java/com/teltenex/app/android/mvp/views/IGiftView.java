/*
 * Mixes display callbacks for gifting with two request-style methods, senderGift and
 * getAccountTotalAmount, whose parameters are inputs rather than results. The show methods receive
 * the gift list, the balance as AccountWealthEntity, the gift history and each completed send.
 * Progress bar and gift panel visibility are toggled in show/hide pairs.
 */
package com.teltenex.app.android.mvp.views;

import com.teltenex.app.entity.AccountWealthEntity;
import com.teltenex.app.entity.GiftHistoryEntity;
import com.teltenex.app.entity.GiftsEntity;

import java.util.List;

public interface IGiftView extends IView {
    void setAdapter(List<GiftsEntity> dataSet);

    void showProgressBar();

    void hideProgressBar();

    void showGiftPanel();

    void hideGiftPanel();

    void senderGift(long eid, long gid, int giftnum, int type);

    void completedSendGif(GiftHistoryEntity gift);

    void showErrorMessage(String msg);

    void getAccountTotalAmount(long uid);

    void showAccountTotalAmount(AccountWealthEntity wealth);

    void showGiftHistory(List<GiftHistoryEntity> history);
    void showAccountInChargeDialog();
}
