/*
 * Wraps RestApiImpl._lambda$likers$23 as an Observable.OnSubscribe that holds one long and passes
 * it along with each subscriber.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$26 implements Observable.OnSubscribe {
    private final long arg$1;
    private final RestApiImpl arg$2;

    /**
     * The long is stored as arg$1 and the instance as arg$2, so the long comes first in the
     * forwarded call.
     */
    private RestApiImpl$$Lambda$26(RestApiImpl restApiImpl, long longValue) {
        this.arg$2 = restApiImpl;
        this.arg$1 = longValue;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long longValue) {
        return new RestApiImpl$$Lambda$26(restApiImpl, longValue);
    }

    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long longValue) {
        return new RestApiImpl$$Lambda$26(restApiImpl, longValue);
    }

    @Override
    public void call(Object obj) {
        // A non-Subscriber argument fails the cast with ClassCastException.
        this.arg$2._lambda$likers$23(this.arg$1, (Subscriber) obj);
    }
}
