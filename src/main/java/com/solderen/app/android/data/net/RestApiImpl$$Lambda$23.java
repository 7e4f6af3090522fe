/*
 * Binds two longs and two ints to RestApiImpl._lambda$channelInfoListV2$20. Each subscription
 * replays them, with the subscriber, to the target.
 */
package com.solderen.app.android.data.net;

import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$23 implements Observable.OnSubscribe {
    private final long arg$1;
    private final long arg$2;
    private final int arg$3;
    private final int arg$4;
    /**
     * The instance is arg$5, after the four values that call forwards.
     */
    private final RestApiImpl arg$5;

    /**
     * The field numbers follow parameter order: arg$1 longValue, arg$2 longValue2, arg$3 intValue,
     * arg$4 intValue2.
     */
    private RestApiImpl$$Lambda$23(RestApiImpl restApiImpl, long longValue, long longValue2, int intValue, int intValue2) {
        this.arg$5 = restApiImpl;
        this.arg$1 = longValue;
        this.arg$2 = longValue2;
        this.arg$3 = intValue;
        this.arg$4 = intValue2;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long longValue, long longValue2, int intValue, int intValue2) {
        return new RestApiImpl$$Lambda$23(restApiImpl, longValue, longValue2, intValue, intValue2);
    }

    /**
     * Each call returns a new wrapper. The ints and longs are copied as primitives, so later
     * changes by the caller do not reach it.
     */
    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long longValue, long longValue2, int intValue, int intValue2) {
        return new RestApiImpl$$Lambda$23(restApiImpl, longValue, longValue2, intValue, intValue2);
    }

    @Override
    public void call(Object obj) {
        // Swapping arg$1 with arg$2, or arg$3 with arg$4, would still compile but change what the
        // target receives.
        this.arg$5._lambda$channelInfoListV2$20(this.arg$1, this.arg$2, this.arg$3, this.arg$4, (Subscriber) obj);
    }
}
