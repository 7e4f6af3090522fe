/*
 * Adapts RestApiImpl._lambda$channelInfoDetail$21 to Observable.OnSubscribe with one captured
 * long, which is passed along with each subscriber.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$24 implements Observable.OnSubscribe {
    private final RestApiImpl arg$1;
    private final long arg$2;

    private RestApiImpl$$Lambda$24(RestApiImpl restApiImpl, long longValue) {
        this.arg$1 = restApiImpl;
        this.arg$2 = longValue;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long longValue) {
        return new RestApiImpl$$Lambda$24(restApiImpl, longValue);
    }

    /**
     * The long is copied as a primitive at creation, so every subscription sees that value.
     */
    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long longValue) {
        return new RestApiImpl$$Lambda$24(restApiImpl, longValue);
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException for any argument that is not a Subscriber.
        this.arg$1._lambda$channelInfoDetail$21(this.arg$2, (Subscriber) obj);
    }
}
