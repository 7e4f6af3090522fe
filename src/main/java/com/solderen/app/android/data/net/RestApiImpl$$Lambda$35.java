/*
 * Turns a RestApiImpl and a long into an rx.Observable.OnSubscribe whose call passes the long and
 * the subscriber to _lambda$rewardVote$32.
 */
package com.solderen.app.android.data.net;

final class RestApiImpl$$Lambda$35 implements rx.Observable.OnSubscribe {

  private final RestApiImpl arg$1;
  private final long arg$2;

  private RestApiImpl$$Lambda$35(RestApiImpl restApiImpl, long j) {
    this.arg$1 = restApiImpl;
    this.arg$2 = j;
  }

  @java.lang.Override
  public void call(java.lang.Object obj) {
    // The subscriber arrives as Object because the interface is implemented without a type
    // argument, so it must be cast before forwarding.
    this.arg$1._lambda$rewardVote$32(this.arg$2, (rx.Subscriber) obj);
  }

  private static rx.Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long j) {
    return new RestApiImpl$$Lambda$35(restApiImpl, j);
  }

  public static rx.Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long j) {
    return new RestApiImpl$$Lambda$35(restApiImpl, j);
  }
}
