/*
 * Captures a RestApiImpl and one string, then forwards the string and each subscriber to
 * _lambda$paidWithOrder$10 whenever call runs.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$13 implements Observable.OnSubscribe {
    private final RestApiImpl arg$1;
    private final String arg$2;

    private RestApiImpl$$Lambda$13(RestApiImpl restApiImpl, String text) {
        this.arg$1 = restApiImpl;
        this.arg$2 = text;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, String text) {
        return new RestApiImpl$$Lambda$13(restApiImpl, text);
    }

    /**
     * A null text is stored as given; whatever follows from it depends on the target method.
     */
    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, String text) {
        return new RestApiImpl$$Lambda$13(restApiImpl, text);
    }

    @Override
    public void call(Object obj) {
        // A non-Subscriber argument fails the cast with ClassCastException.
        this.arg$1._lambda$paidWithOrder$10(this.arg$2, (Subscriber) obj);
    }
}
