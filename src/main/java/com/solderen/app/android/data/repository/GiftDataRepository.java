/*
 * Implements the gift repository contract by handing each method to a GiftDataStore obtained from
 * the injected EventDataStoreFactory through createGiftCloudDataStore. Arguments, including
 * amounts, account names and phone strings, pass through untouched, and the store's Observable is
 * returned directly. No validation, conversion or error handling happens at this layer. The
 * factory reference is the only state, set once in the injected constructor, so the methods can be
 * called in any order.
 */
package com.solderen.app.android.data.repository;

import com.teltenex.app.entity.AccountBank;
import com.teltenex.app.entity.AccountWealthEntity;
import com.teltenex.app.entity.GiftHistoryEntity;
import com.teltenex.app.entity.GiftsEntity;
import com.solderen.app.android.data.repository.datasource.EventDataStoreFactory;
import com.solderen.app.android.data.repository.datasource.GiftDataStore;
import com.solderen.app.android.domain.repository.GiftRepository;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class GiftDataRepository implements GiftRepository {
    /**
     * Only its createGiftCloudDataStore method is used in this class.
     */
    private final EventDataStoreFactory eventDataStoreFactory;

    /**
     * Constructs a {@link GiftDataRepository}.
     *
     * @param dataStoreFactory A factory to construct different data source implementations.
     */
    @Inject
    public GiftDataRepository(EventDataStoreFactory dataStoreFactory) {
        this.eventDataStoreFactory = dataStoreFactory;
    }

    @Override
    public Observable<List<GiftsEntity>> giftList() {
        // A store is requested on every call and never cached in this repository.
        final GiftDataStore giftDataStore = eventDataStoreFactory.createGiftCloudDataStore();
        return giftDataStore.giftsList();
    }

    @Override
    public Observable<List<GiftHistoryEntity>> giftHistory(long eventId, String context) {
        final GiftDataStore giftDataStore = eventDataStoreFactory.createGiftCloudDataStore();
        // context is forwarded as given, so a null or empty value is not filtered here.
        return giftDataStore.giftHistoryList(eventId, context);
    }

    @Override
    public Observable<GiftHistoryEntity> sendGiftToUser(long eventId, long giftId, int num, int type) {
        final GiftDataStore giftDataStore = eventDataStoreFactory.createGiftCloudDataStore();
        return giftDataStore.sendGiftToUser(eventId, giftId, num, type);
    }

    @Override
    public Observable<AccountWealthEntity> getAccountAmount(long type) {
        final GiftDataStore giftDataStore = eventDataStoreFactory.createGiftCloudDataStore();
        return giftDataStore.getAccountAmount(type);
    }

    @Override
    public Observable<String> withDrawDyToRMB(long type, long amount) {
        final GiftDataStore giftDataStore = eventDataStoreFactory.createGiftCloudDataStore();
        // type and amount are both long, so swapping them at a call site compiles but sends wrong
        // values.
        return giftDataStore.withDrawDyToRMB(type, amount);
    }

    @Override
    public Observable<Boolean> withDraw(long type, long dyAmount, String accountName, String phonenum) {
        final GiftDataStore giftDataStore = eventDataStoreFactory.createGiftCloudDataStore();
        // dyAmount is passed without a range check, so zero or negative values reach the store
        // unchanged.
        return giftDataStore.withDraw(type, dyAmount, accountName, phonenum);
    }

    @Override
    public Observable<String> chargeOrderId(int type) {
        final GiftDataStore giftDataStore = eventDataStoreFactory.createGiftCloudDataStore();
        return giftDataStore.chargeOrderId(type);
    }

    @Override
    public Observable<Boolean> paidWithOrder(String id) {
        final GiftDataStore giftDataStore = eventDataStoreFactory.createGiftCloudDataStore();
        return giftDataStore.paidWithOrder(id);
    }

    @Override
    public Observable<AccountBank> getAccountBank() {
        final GiftDataStore giftDataStore = eventDataStoreFactory.createGiftCloudDataStore();
        return giftDataStore.getAccountBank();
    }

    @Override
    public Observable<Boolean> bindAccountBank(String cardno, String userName, String phone) {
        final GiftDataStore giftDataStore = eventDataStoreFactory.createGiftCloudDataStore();
        // cardno, userName and phone are all Strings forwarded in this order; only their positions
        // tell them apart, so the compiler will not catch a swap.
        return giftDataStore.bindAccountBank(cardno, userName, phone);
    }
}
