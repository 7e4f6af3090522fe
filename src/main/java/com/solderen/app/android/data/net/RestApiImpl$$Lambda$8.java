/*
 * Captures a RestApiImpl, two longs and two ints, then on each subscription forwards them,
 * followed by the subscriber, to _lambda$sendGiftToUser$5.
 */
package com.solderen.app.android.data.net;

final class RestApiImpl$$Lambda$8 implements rx.Observable.OnSubscribe {

  private final RestApiImpl arg$1;
  private final long arg$2;
  private final long arg$3;
  private final int arg$4;
  private final int arg$5;

  private RestApiImpl$$Lambda$8(RestApiImpl restApiImpl, long j, long j2, int i, int i2) {
    this.arg$1 = restApiImpl;
    this.arg$2 = j;
    this.arg$3 = j2;
    this.arg$4 = i;
    this.arg$5 = i2;
  }

  @java.lang.Override
  public void call(java.lang.Object obj) {
    // The two longs and two ints are positional and share types pairwise. Swapping j with j2, or i
    // with i2, in lambdaFactory$ still compiles but changes which value the target receives.
    this.arg$1._lambda$sendGiftToUser$5(this.arg$2, this.arg$3, this.arg$4, this.arg$5, (rx.Subscriber) obj);
  }

  private static rx.Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, long j, long j2, int i, int i2) {
    return new RestApiImpl$$Lambda$8(restApiImpl, j, j2, i, i2);
  }

  public static rx.Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, long j, long j2, int i, int i2) {
    return new RestApiImpl$$Lambda$8(restApiImpl, j, j2, i, i2);
  }
}
