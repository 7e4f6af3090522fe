/*
 * Captures a RestApiImpl, a long, an int and a string. When subscribed as an
 * rx.Observable.OnSubscribe, it forwards them with the subscriber to _lambda$rewardPostsList$30.
 */
package com.solderen.app.android.data.net;

final class RestApiImpl$$Lambda$33 implements rx.Observable.OnSubscribe {

  private final RestApiImpl arg$1;
  private final long arg$2;
  private final int arg$3;
  private final java.lang.String arg$4;

  private RestApiImpl$$Lambda$33(RestApiImpl restApiImpl, long j, int i, java.lang.String str) {
    this.arg$1 = restApiImpl;
    this.arg$2 = j;
    this.arg$3 = i;
    this.arg$4 = str;
  }

  @java.lang.Override
  public void call(java.lang.Object obj) {
    // Runs on every subscription, so subscribing again repeats the call with the same captured
    // values rather than new ones.
    this.arg$1._lambda$rewardPostsList$30(this.arg$2, this.arg$3, this.arg$4, (rx.Subscriber) obj);
  }

  private static rx.Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long j, int i, java.lang.String str) {
    return new RestApiImpl$$Lambda$33(restApiImpl, j, i, str);
  }

  public static rx.Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long j, int i, java.lang.String str) {
    return new RestApiImpl$$Lambda$33(restApiImpl, j, i, str);
  }
}
