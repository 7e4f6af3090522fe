/*
 * Binds a RestApiImpl and one long into an Observable.OnSubscribe that forwards each subscriber to
 * _lambda$getExchangeToRMB$8. The long stays the same for every subscription.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$11 implements Observable.OnSubscribe {
    private final long arg$1;
    private final RestApiImpl arg$2;

    /**
     * The long sits in arg$1 and the instance in arg$2, because call passes arg$1 as the first
     * argument to the target.
     */
    private RestApiImpl$$Lambda$11(RestApiImpl restApiImpl, long longValue) {
        this.arg$2 = restApiImpl;
        this.arg$1 = longValue;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long longValue) {
        return new RestApiImpl$$Lambda$11(restApiImpl, longValue);
    }

    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long longValue) {
        return new RestApiImpl$$Lambda$11(restApiImpl, longValue);
    }

    @Override
    public void call(Object obj) {
        // A non-Subscriber argument throws ClassCastException here.
        this.arg$2._lambda$getExchangeToRMB$8(this.arg$1, (Subscriber) obj);
    }
}
