/*
 * Holds nine values for RestApiImpl._lambda$postChannelInfo$17 and replays them, followed by the
 * subscriber, on every call. This wrapper carries the longest argument list of the set.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$20 implements Observable.OnSubscribe {
    private final long arg$1;
    /**
     * The instance is numbered arg$11 and no arg$10 exists; only arg$1 through arg$9 carry values
     * to the target.
     */
    private final RestApiImpl arg$11;
    private final int arg$2;
    private final String arg$3;
    private final long arg$4;
    private final int arg$5;
    private final String arg$6;
    private final String arg$7;
    private final long arg$8;
    private final long arg$9;

    /**
     * Each parameter goes to the field numbered by its position: arg$1 long, arg$2 int, arg$3
     * String, arg$4 long, arg$5 int, arg$6 String, arg$7 String, arg$8 long, arg$9 long.
     */
    private RestApiImpl$$Lambda$20(RestApiImpl restApiImpl, long longValue, int intValue, String text, long longValue2, int intValue2, String text2, String text3, long longValue3, long longValue4) {
        this.arg$11 = restApiImpl;
        this.arg$1 = longValue;
        this.arg$2 = intValue;
        this.arg$3 = text;
        this.arg$4 = longValue2;
        this.arg$5 = intValue2;
        this.arg$6 = text2;
        this.arg$7 = text3;
        this.arg$8 = longValue3;
        this.arg$9 = longValue4;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long longValue, int intValue, String text, long longValue2, int intValue2, String text2, String text3, long longValue3, long longValue4) {
        return new RestApiImpl$$Lambda$20(restApiImpl, longValue, intValue, text, longValue2, intValue2, text2, text3, longValue3, longValue4);
    }

    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long longValue, int intValue, String text, long longValue2, int intValue2, String text2, String text3, long longValue3, long longValue4) {
        return new RestApiImpl$$Lambda$20(restApiImpl, longValue, intValue, text, longValue2, intValue2, text2, text3, longValue3, longValue4);
    }

    @Override
    public void call(Object obj) {
        // The arguments are forwarded as arg$1 through arg$9 in order, so the target's parameter
        // list must match that exact sequence of types. Adjacent fields of the same type, such as
        // arg$6 and arg$7 or arg$8 and arg$9, could be swapped without any compile error.
        this.arg$11._lambda$postChannelInfo$17(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, this.arg$9, (Subscriber) obj);
    }
}
