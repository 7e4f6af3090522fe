/*
 * Holds only a RestApiImpl and, as an rx.Observable.OnSubscribe, hands each subscriber straight to
 * its _lambda$giftList$4 with no other arguments.
 */
package com.solderen.app.android.data.net;

final class RestApiImpl$$Lambda$7 implements rx.Observable.OnSubscribe {

  private final RestApiImpl arg$1;

  private RestApiImpl$$Lambda$7(RestApiImpl restApiImpl) {
    this.arg$1 = restApiImpl;
  }

  @java.lang.Override
  public void call(java.lang.Object obj) {
    // No values are captured besides arg$1, so every subscription makes the same call.
    this.arg$1._lambda$giftList$4((rx.Subscriber) obj);
  }

  private static rx.Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl) {
    return new RestApiImpl$$Lambda$7(restApiImpl);
  }

  public static rx.Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl) {
    return new RestApiImpl$$Lambda$7(restApiImpl);
  }
}
