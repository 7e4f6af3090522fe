/*
 * Binds a RestApiImpl and a long into an rx.Observable.OnSubscribe that runs
 * _lambda$getAccountAmount$6 with that long for every subscriber.
 */
package com.solderen.app.android.data.net;

final class RestApiImpl$$Lambda$9 implements rx.Observable.OnSubscribe {

  private final RestApiImpl arg$1;
  private final long arg$2;

  private RestApiImpl$$Lambda$9(RestApiImpl restApiImpl, long j) {
    this.arg$1 = restApiImpl;
    this.arg$2 = j;
  }

  @java.lang.Override
  public void call(java.lang.Object obj) {
    // A new call is made per subscription, and nothing is shared between subscribers except arg$1
    // and arg$2.
    this.arg$1._lambda$getAccountAmount$6(this.arg$2, (rx.Subscriber) obj);
  }

  private static rx.Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long j) {
    return new RestApiImpl$$Lambda$9(restApiImpl, j);
  }

  public static rx.Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long j) {
    return new RestApiImpl$$Lambda$9(restApiImpl, j);
  }
}
