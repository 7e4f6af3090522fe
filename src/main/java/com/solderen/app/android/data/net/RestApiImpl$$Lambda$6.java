/*
 * Stores a RestApiImpl with a long and delegates each subscription to _lambda$giftHistory$3,
 * passing the long and the subscriber.
 */
package com.solderen.app.android.data.net;

final class RestApiImpl$$Lambda$6 implements rx.Observable.OnSubscribe {

  private final RestApiImpl arg$1;
  private final long arg$2;

  private RestApiImpl$$Lambda$6(RestApiImpl restApiImpl, long j) {
    this.arg$1 = restApiImpl;
    this.arg$2 = j;
  }

  @java.lang.Override
  public void call(java.lang.Object obj) {
    this.arg$1._lambda$giftHistory$3(this.arg$2, (rx.Subscriber) obj);
  }

  private static rx.Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long j) {
    return new RestApiImpl$$Lambda$6(restApiImpl, j);
  }

  /**
   * Each call allocates a new instance. The long is copied by value, so later changes to the
   * caller's variable do not reach it.
   */
  public static rx.Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long j) {
    return new RestApiImpl$$Lambda$6(restApiImpl, j);
  }
}
