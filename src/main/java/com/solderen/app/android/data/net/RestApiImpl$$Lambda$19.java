/*
 * Binds two longs and a string to RestApiImpl._lambda$channelCommentList$16. Each subscriber given
 * to call runs the target with those fixed values.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$19 implements Observable.OnSubscribe {
    /**
     * The instance is stored as arg$3 and the string as arg$4, out of step with the constructor
     * order.
     */
    private final RestApiImpl arg$3;
    private final String arg$4;
    private final long arg$1;
    private final long arg$2;

    /**
     * Call forwards arg$1, arg$2 and arg$4, so the target receives longValue, longValue2 and text
     * in that order, whatever the field numbering suggests.
     */
    private RestApiImpl$$Lambda$19(RestApiImpl restApiImpl, long longValue, long longValue2, String text) {
        this.arg$3 = restApiImpl;
        this.arg$1 = longValue;
        this.arg$2 = longValue2;
        this.arg$4 = text;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long longValue, long longValue2, String text) {
        return new RestApiImpl$$Lambda$19(restApiImpl, longValue, longValue2, text);
    }

    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long longValue, long longValue2, String text) {
        return new RestApiImpl$$Lambda$19(restApiImpl, longValue, longValue2, text);
    }

    @Override
    public void call(Object obj) {
        // The cast subscriber is added after the three captured values.
        this.arg$3._lambda$channelCommentList$16(this.arg$1, this.arg$2, this.arg$4, (Subscriber) obj);
    }
}
