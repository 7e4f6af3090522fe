/*
 * Captures a RestApiImpl, a long and a string, and forwards them with each subscriber to
 * _lambda$postChannelComment$14. The values stay fixed across repeated subscriptions.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$17 implements Observable.OnSubscribe {
    private final RestApiImpl arg$1;
    private final long arg$2;
    private final String arg$3;

    /**
     * The long goes to arg$2 and the string to arg$3, matching the positions they take in the
     * forwarded call.
     */
    private RestApiImpl$$Lambda$17(RestApiImpl restApiImpl, long longValue, String text) {
        this.arg$1 = restApiImpl;
        this.arg$2 = longValue;
        this.arg$3 = text;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long longValue, String text) {
        return new RestApiImpl$$Lambda$17(restApiImpl, longValue, text);
    }

    /**
     * A null text is stored unchanged.
     */
    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long longValue, String text) {
        return new RestApiImpl$$Lambda$17(restApiImpl, longValue, text);
    }

    @Override
    public void call(Object obj) {
        // The call passes the long, then the string, then the cast subscriber.
        this.arg$1._lambda$postChannelComment$14(this.arg$2, this.arg$3, (Subscriber) obj);
    }
}
