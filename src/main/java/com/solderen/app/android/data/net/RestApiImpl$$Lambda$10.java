/*
 * Wraps RestApiImpl._lambda$withDraw$7 as an Observable.OnSubscribe that holds two strings and a
 * long, all fixed when it is created. Every subscriber passed to call runs the target again with
 * those same values.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$10 implements Observable.OnSubscribe {
    private final String arg$1;
    private final String arg$2;
    private final long arg$3;
    private final RestApiImpl arg$4;

    /**
     * The instance comes first among the parameters but is stored as arg$4. The field numbers, not
     * the constructor order, set the order of arguments in call: text, text2, then longValue.
     */
    private RestApiImpl$$Lambda$10(RestApiImpl restApiImpl, String text, String text2, long longValue) {
        this.arg$4 = restApiImpl;
        this.arg$1 = text;
        this.arg$2 = text2;
        this.arg$3 = longValue;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, String text, String text2, long longValue) {
        return new RestApiImpl$$Lambda$10(restApiImpl, text, text2, longValue);
    }

    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, String text, String text2, long longValue) {
        return new RestApiImpl$$Lambda$10(restApiImpl, text, text2, longValue);
    }

    @Override
    public void call(Object obj) {
        // The subscriber goes last, after the three values captured earlier.
        this.arg$4._lambda$withDraw$7(this.arg$1, this.arg$2, this.arg$3, (Subscriber) obj);
    }
}
