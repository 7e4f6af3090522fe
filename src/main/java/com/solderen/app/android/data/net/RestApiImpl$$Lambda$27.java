/*
 * Binds a RestApiImpl and one long to _lambda$delChannelInfo$24. Every subscriber passed to call
 * runs the target with that long.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$27 implements Observable.OnSubscribe {
    private final long arg$1;
    private final RestApiImpl arg$2;

    private RestApiImpl$$Lambda$27(RestApiImpl restApiImpl, long longValue) {
        this.arg$2 = restApiImpl;
        this.arg$1 = longValue;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long longValue) {
        return new RestApiImpl$$Lambda$27(restApiImpl, longValue);
    }

    /**
     * A new wrapper is built on each call; a null instance is only detected when call runs.
     */
    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long longValue) {
        return new RestApiImpl$$Lambda$27(restApiImpl, longValue);
    }

    @Override
    public void call(Object obj) {
        // The long is passed first and the cast subscriber second.
        this.arg$2._lambda$delChannelInfo$24(this.arg$1, (Subscriber) obj);
    }
}
