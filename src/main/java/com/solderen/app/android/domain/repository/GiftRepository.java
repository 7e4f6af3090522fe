/*
 * Declares gift, charging, balance and withdrawal operations, each returning an rx Observable.
 * They cover listing gifts and gift history, sending gifts, creating and paying charge orders,
 * reading account amounts and bound bank details, and withdrawing.
 */
package com.solderen.app.android.domain.repository;

import com.teltenex.app.entity.AccountBank;
import com.teltenex.app.entity.AccountWealthEntity;
import com.teltenex.app.entity.GiftHistoryEntity;
import com.teltenex.app.entity.GiftsEntity;

import java.util.List;

import rx.Observable;

public interface GiftRepository {

    Observable<List<GiftsEntity>> giftList();

    Observable<List<GiftHistoryEntity>> giftHistory(long accountId, String context);

    Observable<GiftHistoryEntity> sendGiftToUser(long postId, long giftId, int giftType, int giftCount);

    /**
     * Emits an order id as a String, the same type paidWithOrder accepts.
     */
    Observable<String> chargeOrderId(int amount);

    Observable<Boolean> paidWithOrder(String orderId);

  Observable<AccountWealthEntity> getAccountAmount(long accountId);
  Observable<String> withDrawDyToRMB(long accountId, long amount);
  Observable<Boolean> withDraw(long accountId, long amount, String bankId, String name);
  Observable<AccountBank> getAccountBank();

  Observable<Boolean> bindAccountBank(String name, String bankId, String bankName);
}
