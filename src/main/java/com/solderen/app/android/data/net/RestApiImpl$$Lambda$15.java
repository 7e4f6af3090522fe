/*
 * Wraps RestApiImpl._lambda$bindAccountBank$12 with three strings fixed at creation. Each
 * subscriber given to call triggers the target with those strings in constructor order, followed
 * by the subscriber.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$15 implements Observable.OnSubscribe {
    private final RestApiImpl arg$1;
    private final String arg$2;
    private final String arg$3;
    private final String arg$4;

    /**
     * The fields are numbered in the same order as the parameters, so text reaches the target
     * first, then text2, then text3.
     */
    private RestApiImpl$$Lambda$15(RestApiImpl restApiImpl, String text, String text2, String text3) {
        this.arg$1 = restApiImpl;
        this.arg$2 = text;
        this.arg$3 = text2;
        this.arg$4 = text3;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, String text, String text2, String text3) {
        return new RestApiImpl$$Lambda$15(restApiImpl, text, text2, text3);
    }

    /**
     * Each call builds a new wrapper around the given values.
     */
    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, String text, String text2, String text3) {
        return new RestApiImpl$$Lambda$15(restApiImpl, text, text2, text3);
    }

    @Override
    public void call(Object obj) {
        // Swapping any two of the arg fields here would silently reorder the strings, because the
        // compiler cannot tell them apart by type.
        this.arg$1._lambda$bindAccountBank$12(this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
