/*
 * Adapts RestApiImpl._lambda$userEntityList$0 to an RxJava Observable.OnSubscribe: lambdaFactory$
 * binds a RestApiImpl instance, and each subscriber handed to call is forwarded to that method.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$1 implements Observable.OnSubscribe {
    private final RestApiImpl arg$1;

    private RestApiImpl$$Lambda$1(RestApiImpl restApiImpl) {
        this.arg$1 = restApiImpl;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl) {
        return new RestApiImpl$$Lambda$1(restApiImpl);
    }

    /**
     * No null check is made here, so a null RestApiImpl only fails later, as a
     * NullPointerException inside call.
     */
    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl) {
        return new RestApiImpl$$Lambda$1(restApiImpl);
    }

    @Override
    public void call(Object obj) {
        // The raw Object is cast to Subscriber, so any other argument throws ClassCastException
        // before the target runs.
        this.arg$1._lambda$userEntityList$0((Subscriber) obj);
    }
}
