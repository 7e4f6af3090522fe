/*
 * Implements GiftDataStore as a pass-through to one RestApi client for gifts, gift history,
 * account balance, withdrawal, charging and bank binding. Each method returns the RestApi
 * Observable as is, so results and errors come straight from that client.
 */
package com.solderen.app.android.data.repository.datasource;

import com.teltenex.app.entity.AccountBank;
import com.teltenex.app.entity.AccountWealthEntity;
import com.teltenex.app.entity.GiftHistoryEntity;
import com.teltenex.app.entity.GiftsEntity;
import com.solderen.app.android.data.net.RestApi;

import java.util.List;

import rx.Observable;

/**
 * {@link GiftDataStore} implementation based on connections to the api (Cloud).
 */
public class CloudGiftDataStore implements GiftDataStore {

  private final RestApi restApi;

  public CloudGiftDataStore(RestApi restApi) {
    this.restApi = restApi;
  }

  @Override
  public Observable<List<GiftsEntity>> giftsList() {
    return this.restApi.giftList();
  }

  @Override
  public Observable<List<GiftHistoryEntity>> giftHistoryList(long uid, String mode) {
    // The first argument is named uid here and postId in the interface; it reaches
    // RestApi.giftHistory by position, unchanged.
    return this.restApi.giftHistory(uid,mode);
  }

  @Override
  public Observable<GiftHistoryEntity> sendGiftToUser(long recipientId, long postId, int giftId, int giftCount) {
    // Both ids are long, while the gift id and count are int. All four are forwarded in the same
    // order.
    return this.restApi.sendGiftToUser(recipientId,postId,giftId,giftCount);
  }

  @Override
  public Observable<AccountWealthEntity> getAccountAmount(long accountId) {
    return this.restApi.getAccountAmount(accountId);
  }

  @Override
  public Observable<String> withDrawDyToRMB(long accountId,long dyAmount) {
    // Forwards to RestApi.getExchangeToRMB, so the emitted String is whatever that call produces
    // for the given dyAmount.
    return this.restApi.getExchangeToRMB(accountId,dyAmount);
  }

  @Override
  public Observable<Boolean> withDraw(long accountId, long dyAmount,String account,String accountName) {
    return this.restApi.withDraw(accountId,dyAmount,account,accountName);
  }

  @Override
  public Observable<String> chargeOrderId(int waresId) {
    return this.restApi.chargeOrderId(waresId);
  }

  @Override
  public Observable<Boolean> paidWithOrder(String transId) {
    return this.restApi.paidWithOrder(transId);
  }

  @Override
  public Observable<AccountBank> getAccountBank() {
    return this.restApi.getAccountBank();
  }

  @Override
  public Observable<Boolean> bindAccountBank(String account,String accountName,String code) {
    return this.restApi.bindAccountBank(account, accountName, code);
  }

}
