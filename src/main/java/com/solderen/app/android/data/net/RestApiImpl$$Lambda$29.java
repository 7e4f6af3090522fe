/*
 * Captures an int, a long and a string and forwards them, with each subscriber, to
 * RestApiImpl._lambda$squarePosts$26. The values stay fixed across subscriptions.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$29 implements Observable.OnSubscribe {
    /**
     * The fields are declared out of numeric order, and the instance takes arg$3, so the string is
     * arg$4.
     */
    private final long arg$2;
    private final RestApiImpl arg$3;
    private final String arg$4;
    private final int arg$1;

    /**
     * intValue goes to arg$1, longValue to arg$2 and text to arg$4. Call forwards arg$1, arg$2 and
     * arg$4, so the target receives the int, the long and the string in that order.
     */
    private RestApiImpl$$Lambda$29(RestApiImpl restApiImpl, int intValue, long longValue, String text) {
        this.arg$3 = restApiImpl;
        this.arg$1 = intValue;
        this.arg$2 = longValue;
        this.arg$4 = text;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, int intValue, long longValue, String text) {
        return new RestApiImpl$$Lambda$29(restApiImpl, intValue, longValue, text);
    }

    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, int intValue, long longValue, String text) {
        return new RestApiImpl$$Lambda$29(restApiImpl, intValue, longValue, text);
    }

    @Override
    public void call(Object obj) {
        // The cast subscriber follows the three captured values.
        this.arg$3._lambda$squarePosts$26(this.arg$1, this.arg$2, this.arg$4, (Subscriber) obj);
    }
}
