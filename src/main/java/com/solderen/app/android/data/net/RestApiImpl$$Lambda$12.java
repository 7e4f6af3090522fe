/*
 * Holds a RestApiImpl and an int. Each call hands the int and the subscriber to
 * _lambda$chargeOrderId$9, so repeated subscriptions reuse the int captured at creation.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$12 implements Observable.OnSubscribe {
    private final int arg$1;
    private final RestApiImpl arg$2;

    private RestApiImpl$$Lambda$12(RestApiImpl restApiImpl, int intValue) {
        this.arg$2 = restApiImpl;
        this.arg$1 = intValue;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, int intValue) {
        return new RestApiImpl$$Lambda$12(restApiImpl, intValue);
    }

    /**
     * Each call builds a new wrapper; nothing is cached or shared between the instances it
     * returns.
     */
    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, int intValue) {
        return new RestApiImpl$$Lambda$12(restApiImpl, intValue);
    }

    @Override
    public void call(Object obj) {
        // The int comes first, then the cast subscriber.
        this.arg$2._lambda$chargeOrderId$9(this.arg$1, (Subscriber) obj);
    }
}
