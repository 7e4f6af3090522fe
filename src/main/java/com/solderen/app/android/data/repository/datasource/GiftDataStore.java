/*
 * Declares the gift and account operations. Each returns an RxJava Observable that emits its
 * result when subscribed.
 */
package com.solderen.app.android.data.repository.datasource;

import com.teltenex.app.entity.AccountBank;
import com.teltenex.app.entity.AccountWealthEntity;
import com.teltenex.app.entity.GiftHistoryEntity;
import com.teltenex.app.entity.GiftsEntity;

import java.util.List;

import rx.Observable;

/**
 * Interface that represents a data store from where data is retrieved.
 */
public interface GiftDataStore {
  Observable<List<GiftsEntity>> giftsList();
  /**
   * The first argument is named postId here but uid in CloudGiftDataStore; it is passed through by
   * position.
   */
  Observable<List<GiftHistoryEntity>> giftHistoryList(long postId, String mode);
  Observable<GiftHistoryEntity> sendGiftToUser(long recipientId, long postId, int giftId, int giftCount);
  Observable<AccountWealthEntity> getAccountAmount(long accountId);
  /**
   * In CloudGiftDataStore this goes to RestApi.getExchangeToRMB; withDraw below also takes the
   * account and account name.
   */
  Observable<String> withDrawDyToRMB(long accountId,long dyAmount);
  Observable<Boolean> withDraw(long accountId, long dyAmount,String account,String accountName);
  Observable<String> chargeOrderId(int waresId);
  Observable<Boolean> paidWithOrder(String transId);
  Observable<AccountBank> getAccountBank();
  Observable<Boolean> bindAccountBank(String account,String accountName,String code);
}
