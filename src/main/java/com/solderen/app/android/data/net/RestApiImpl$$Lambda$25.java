/*
 * Captures a long and an int and forwards them, with each subscriber, to
 * RestApiImpl._lambda$like$22. The values do not change between subscriptions.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$25 implements Observable.OnSubscribe {
    private final long arg$1;
    /**
     * The instance is arg$2, between the two values, while the int is numbered arg$3.
     */
    private final RestApiImpl arg$2;
    private final int arg$3;

    /**
     * Call forwards arg$1 and then arg$3, so the target receives longValue first and intValue
     * second.
     */
    private RestApiImpl$$Lambda$25(RestApiImpl restApiImpl, long longValue, int intValue) {
        this.arg$2 = restApiImpl;
        this.arg$1 = longValue;
        this.arg$3 = intValue;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long longValue, int intValue) {
        return new RestApiImpl$$Lambda$25(restApiImpl, longValue, intValue);
    }

    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long longValue, int intValue) {
        return new RestApiImpl$$Lambda$25(restApiImpl, longValue, intValue);
    }

    @Override
    public void call(Object obj) {
        // The subscriber is passed last, after the cast.
        this.arg$2._lambda$like$22(this.arg$1, this.arg$3, (Subscriber) obj);
    }
}
