/*
 * Adapts _lambda$publishedRewardsList$31 of RestApiImpl to rx.Observable.OnSubscribe, capturing an
 * int and a string that are passed on, in that order, ahead of each subscriber.
 */
package com.solderen.app.android.data.net;

final class RestApiImpl$$Lambda$34 implements rx.Observable.OnSubscribe {

  private final RestApiImpl arg$1;
  private final int arg$2;
  private final java.lang.String arg$3;

  private RestApiImpl$$Lambda$34(RestApiImpl restApiImpl, int i, java.lang.String str) {
    this.arg$1 = restApiImpl;
    this.arg$2 = i;
    this.arg$3 = str;
  }

  @java.lang.Override
  public void call(java.lang.Object obj) {
    this.arg$1._lambda$publishedRewardsList$31(this.arg$2, this.arg$3, (rx.Subscriber) obj);
  }

  /**
   * Builds the same object as lambdaFactory$, but it is private, so only this class can reach it.
   */
  private static rx.Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, int i, java.lang.String str) {
    return new RestApiImpl$$Lambda$34(restApiImpl, i, str);
  }

  public static rx.Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, int i, java.lang.String str) {
    return new RestApiImpl$$Lambda$34(restApiImpl, i, str);
  }
}
