/*
 * Wraps RestApiImpl._lambda$delChannelComment$15 as an Observable.OnSubscribe that holds two
 * longs. Each subscription forwards both longs and the subscriber.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$18 implements Observable.OnSubscribe {
    /**
     * There is no arg$1 field; the two longs sit in arg$2 and arg$3, and the instance sits in
     * arg$4.
     */
    private final long arg$2;
    private final long arg$3;
    private final RestApiImpl arg$4;

    /**
     * longValue is stored in arg$2, so it is passed first; longValue2 is stored in arg$3 and
     * passed second.
     */
    private RestApiImpl$$Lambda$18(RestApiImpl restApiImpl, long longValue, long longValue2) {
        this.arg$4 = restApiImpl;
        this.arg$2 = longValue;
        this.arg$3 = longValue2;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long longValue, long longValue2) {
        return new RestApiImpl$$Lambda$18(restApiImpl, longValue, longValue2);
    }

    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long longValue, long longValue2) {
        return new RestApiImpl$$Lambda$18(restApiImpl, longValue, longValue2);
    }

    @Override
    public void call(Object obj) {
        // Because both values are longs, mixing up arg$2 and arg$3 would compile but swap the
        // arguments.
        this.arg$4._lambda$delChannelComment$15(this.arg$2, this.arg$3, (Subscriber) obj);
    }
}
