/*
 * Wraps a RestApiImpl with an int and a string as an rx.Observable.OnSubscribe, so each subscriber
 * triggers a separate call to _lambda$rewardList$28 with the same captured values.
 */
package com.solderen.app.android.data.net;

final class RestApiImpl$$Lambda$31 implements rx.Observable.OnSubscribe {

  private final RestApiImpl arg$1;
  private final int arg$2;
  private final java.lang.String arg$3;

  private RestApiImpl$$Lambda$31(RestApiImpl restApiImpl, int i, java.lang.String str) {
    this.arg$1 = restApiImpl;
    this.arg$2 = i;
    this.arg$3 = str;
  }

  @java.lang.Override
  public void call(java.lang.Object obj) {
    this.arg$1._lambda$rewardList$28(this.arg$2, this.arg$3, (rx.Subscriber) obj);
  }

  private static rx.Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, int i, java.lang.String str) {
    return new RestApiImpl$$Lambda$31(restApiImpl, i, str);
  }

  /**
   * Returns a fresh instance on every call and caches nothing, so two calls with equal arguments
   * give two distinct objects.
   */
  public static rx.Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, int i, java.lang.String str) {
    return new RestApiImpl$$Lambda$31(restApiImpl, i, str);
  }
}
