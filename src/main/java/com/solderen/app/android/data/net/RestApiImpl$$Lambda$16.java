/*
 * Adapts RestApiImpl._lambda$channelList$13 into an Observable.OnSubscribe that captures only the
 * instance and forwards each subscriber to it.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$16 implements Observable.OnSubscribe {
    private final RestApiImpl arg$1;

    private RestApiImpl$$Lambda$16(RestApiImpl restApiImpl) {
        this.arg$1 = restApiImpl;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl) {
        return new RestApiImpl$$Lambda$16(restApiImpl);
    }

    /**
     * A new wrapper is returned on every call. A null instance is not rejected here.
     */
    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl) {
        return new RestApiImpl$$Lambda$16(restApiImpl);
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException for anything but a Subscriber.
        this.arg$1._lambda$channelList$13((Subscriber) obj);
    }
}
