/*
 * Binds a RestApiImpl, two strings and a double into an rx.Observable.OnSubscribe, so that each
 * subscription runs RestApiImpl._lambda$postReward$27 with those fixed values and the subscriber.
 * The values are captured once by lambdaFactory$ and never change afterwards.
 */
package com.solderen.app.android.data.net;

final class RestApiImpl$$Lambda$30 implements rx.Observable.OnSubscribe {

  private final RestApiImpl arg$1;
  private final java.lang.String arg$2;
  private final java.lang.String arg$3;
  private final double arg$4;

  private RestApiImpl$$Lambda$30(RestApiImpl restApiImpl, java.lang.String str, java.lang.String str2, double d) {
    this.arg$1 = restApiImpl;
    this.arg$2 = str;
    this.arg$3 = str2;
    this.arg$4 = d;
  }

  @java.lang.Override
  public void call(java.lang.Object obj) {
    // Arguments keep their constructor order, and the cast throws ClassCastException if obj is not
    // an rx.Subscriber.
    this.arg$1._lambda$postReward$27(this.arg$2, this.arg$3, this.arg$4, (rx.Subscriber) obj);
  }

  private static rx.Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, java.lang.String str, java.lang.String str2, double d) {
    return new RestApiImpl$$Lambda$30(restApiImpl, str, str2, d);
  }

  public static rx.Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, java.lang.String str, java.lang.String str2, double d) {
    return new RestApiImpl$$Lambda$30(restApiImpl, str, str2, d);
  }
}
