/*
 * Adapts RestApiImpl._lambda$getAccountBank$11 to Observable.OnSubscribe. Only the instance is
 * captured, so call passes nothing but the subscriber through.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$14 implements Observable.OnSubscribe {
    private final RestApiImpl arg$1;

    private RestApiImpl$$Lambda$14(RestApiImpl restApiImpl) {
        this.arg$1 = restApiImpl;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl) {
        return new RestApiImpl$$Lambda$14(restApiImpl);
    }

    /**
     * A null RestApiImpl is accepted here and only surfaces as a NullPointerException once call
     * runs.
     */
    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl) {
        return new RestApiImpl$$Lambda$14(restApiImpl);
    }

    @Override
    public void call(Object obj) {
        // The raw Object must be a Subscriber, or the cast throws.
        this.arg$1._lambda$getAccountBank$11((Subscriber) obj);
    }
}
