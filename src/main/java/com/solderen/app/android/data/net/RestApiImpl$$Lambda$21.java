/*
 * Captures a RestApiImpl and a PostResouceField and forwards that object, with each subscriber, to
 * _lambda$postChannelInfo$18.
 */
package com.solderen.app.android.data.net;

import com.teltenex.app.entity.PostResouceField;


import rx.Observable;
import rx.Subscriber;

final class RestApiImpl$$Lambda$21 implements Observable.OnSubscribe {
    private final RestApiImpl arg$1;
    private final PostResouceField arg$2;

    /**
     * Only the reference is kept. If the PostResouceField changes before a subscription, the
     * target sees its state at call time, not at creation.
     */
    private RestApiImpl$$Lambda$21(RestApiImpl restApiImpl, PostResouceField postResouceField) {
        this.arg$1 = restApiImpl;
        this.arg$2 = postResouceField;
    }

    private static Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, PostResouceField postResouceField) {
        return new RestApiImpl$$Lambda$21(restApiImpl, postResouceField);
    }

    public static Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, PostResouceField postResouceField) {
        return new RestApiImpl$$Lambda$21(restApiImpl, postResouceField);
    }

    @Override
    public void call(Object obj) {
        // A non-Subscriber argument throws ClassCastException.
        this.arg$1._lambda$postChannelInfo$18(this.arg$2, (Subscriber) obj);
    }
}
