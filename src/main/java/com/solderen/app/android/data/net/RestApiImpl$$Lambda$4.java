/*
 * Captures a RestApiImpl and an int so that subscribing runs _lambda$userEntityById$1 with that
 * int and the subscriber.
 */
package com.solderen.app.android.data.net;

final class RestApiImpl$$Lambda$4 implements rx.Observable.OnSubscribe {

  private final RestApiImpl arg$1;
  private final int arg$2;

  private RestApiImpl$$Lambda$4(RestApiImpl restApiImpl, int i) {
    this.arg$1 = restApiImpl;
    this.arg$2 = i;
  }

  @java.lang.Override
  public void call(java.lang.Object obj) {
    // The int is read from a final field, so every subscriber sees the value given to
    // lambdaFactory$: 5 stays 5 for all of them.
    this.arg$1._lambda$userEntityById$1(this.arg$2, (rx.Subscriber) obj);
  }

  private static rx.Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, int i) {
    return new RestApiImpl$$Lambda$4(restApiImpl, i);
  }

  public static rx.Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, int i) {
    return new RestApiImpl$$Lambda$4(restApiImpl, i);
  }
}
