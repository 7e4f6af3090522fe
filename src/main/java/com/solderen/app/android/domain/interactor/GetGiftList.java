/*
 * Runs gift and account-money requests through GiftRepository: the gift list, gift history,
 * sending a gift, balance, two withdrawal forms, charge orders, payment, and reading or binding a
 * bank account. Each method gets an Observable, subscribes it on a scheduler built from
 * ThreadExecutor, delivers on the PostExecutionThread scheduler, and stores the Subscription in
 * one shared field. Because every call overwrites that field, unsubscribe cancels only the request
 * started last; starting one request while another is still running leaves the earlier one
 * cancellable only through its own Subscriber.
 */
package com.solderen.app.android.domain.interactor;

import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.repository.GiftRepository;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class GetGiftList{
    /**
     * Starts non-null so unsubscribe never meets null, even before the first request.
     */
    private Subscription subscription = Subscriptions.empty();

    private final GiftRepository giftRepository;
    private final ThreadExecutor threadExecutor;
    private final PostExecutionThread postExecutionThread;

    @Inject
    public GetGiftList(GiftRepository giftRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        this.giftRepository = giftRepository;
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
    }

    public void execute(Subscriber UseCaseSubscriber) {
        // subscribeOn sets where the repository work begins, and observeOn sets where the
        // Subscriber's callbacks run; the same pair is repeated in every method below.
        this.subscription = this.giftRepository.giftList()
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * eventId and the context cursor go straight to the repository; no paging state is kept here.
     */
    public void executeGiftHistory(long eventId, String context, Subscriber UseCaseSubscriber) {
        this.subscription = this.giftRepository.giftHistory(eventId, context)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * toUid, eventId, giftId and num are not range-checked, so num of zero or less reaches the
     * repository unchanged.
     */
    public void executeSendGift(long toUid, long eventId, int giftId, int num, Subscriber UseCaseSubscriber) {
        this.subscription = this.giftRepository.sendGiftToUser(toUid, eventId, giftId, num)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * The uid is taken from the caller and not compared with any stored user.
     */
    public void executeAccountAmount(long uid, Subscriber UseCaseSubscriber) {
        this.subscription = this.giftRepository.getAccountAmount(uid)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * Withdraws the amount dy with only uid and dy, calling withDrawDyToRMB on the repository;
     * withDrawDy below uses a different repository method that also takes two account strings.
     */
    public void withDrawDyToRMB(long uid, long dy, Subscriber UseCaseSubscriber) {
        this.subscription = this.giftRepository.withDrawDyToRMB(uid, dy)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * The two account strings are forwarded as given, with no empty or format check here.
     */
    public void withDrawDy(long uid, long dy, String alipayAccount, String alipayAccountName, Subscriber UseCaseSubscriber) {
        this.subscription = this.giftRepository.withDraw(uid, dy, alipayAccount, alipayAccountName)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * Asks the repository for an order id for waresId; the id itself reaches the caller only
     * through the Subscriber.
     */
    public void getPaidOrderId(int waresId, Subscriber UseCaseSubscriber) {
        this.subscription = this.giftRepository.chargeOrderId(waresId)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * 完成付款
     * @param orderId
     * @param UseCaseSubscriber
     */
    public void paidOrder(String orderId, Subscriber UseCaseSubscriber) {
        // The orderId is passed through unchanged; nothing here checks that it came from
        // getPaidOrderId.
        this.subscription = this.giftRepository.paidWithOrder(orderId)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * 查询银行卡信息
     * @param UseCaseSubscriber
     */
    public void getBankAccount(Subscriber UseCaseSubscriber) {
        // Takes no arguments, so which account is read is decided by the repository.
        this.subscription = this.giftRepository.getAccountBank()
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }

    /**
     * 绑定银行卡信息
     * @param account
     * @param accountName
     * @param verifyCode
     * @param UseCaseSubscriber
     */
    public void bindBankAccount(String account, String accountName, String verifyCode, Subscriber UseCaseSubscriber) {
        // The account, name and verification code go through unchanged, so an empty code reaches
        // the repository.
        this.subscription = this.giftRepository.bindAccountBank(account, accountName, verifyCode)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);
    }
    /**
     * Cancels only the most recent request's Subscription; repeated calls are skipped by the
     * isUnsubscribed check.
     */
    public void unsubscribe() {
        if (!this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }

}
