/*
 * Wraps RestApiImpl._lambda$channelInfoList$19 with three longs fixed at creation. Each subscriber
 * handed to call runs the target with those longs in constructor order.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$22 implements Observable.OnSubscribe {
    private final long arg$1;
    private final long arg$2;
    private final long arg$3;
    /**
     * The instance sits last, as arg$4, so the three longs can keep positions one to three.
     */
    private final RestApiImpl arg$4;

    /**
     * longValue goes to arg$1, longValue2 to arg$2 and longValue3 to arg$3, and call passes them
     * in that order.
     */
    private RestApiImpl$$Lambda$22(RestApiImpl restApiImpl, long longValue, long longValue2, long longValue3) {
        this.arg$4 = restApiImpl;
        this.arg$1 = longValue;
        this.arg$2 = longValue2;
        this.arg$3 = longValue3;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long longValue, long longValue2, long longValue3) {
        return new RestApiImpl$$Lambda$22(restApiImpl, longValue, longValue2, longValue3);
    }

    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long longValue, long longValue2, long longValue3) {
        return new RestApiImpl$$Lambda$22(restApiImpl, longValue, longValue2, longValue3);
    }

    @Override
    public void call(Object obj) {
        // All three values share one type, so a reordering here would compile but feed the target
        // the wrong values.
        this.arg$4._lambda$channelInfoList$19(this.arg$1, this.arg$2, this.arg$3, (Subscriber) obj);
    }
}
