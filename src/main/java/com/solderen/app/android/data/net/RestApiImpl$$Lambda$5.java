/*
 * Packages a RestApiImpl, an int and a string as an rx.Observable.OnSubscribe that calls
 * _lambda$eventList$2 once per subscriber.
 */
package com.solderen.app.android.data.net;

final class RestApiImpl$$Lambda$5 implements rx.Observable.OnSubscribe {

  private final RestApiImpl arg$1;
  private final int arg$2;
  private final java.lang.String arg$3;

  private RestApiImpl$$Lambda$5(RestApiImpl restApiImpl, int i, java.lang.String str) {
    this.arg$1 = restApiImpl;
    this.arg$2 = i;
    this.arg$3 = str;
  }

  @java.lang.Override
  public void call(java.lang.Object obj) {
    // Argument order matters, with arg$2 and arg$3 first and the subscriber last. Nothing here
    // checks the string, so a null one is passed on as is.
    this.arg$1._lambda$eventList$2(this.arg$2, this.arg$3, (rx.Subscriber) obj);
  }

  private static rx.Observable.OnSubscribe get$Lambda(RestApiImpl restApiImpl, int i, java.lang.String str) {
    return new RestApiImpl$$Lambda$5(restApiImpl, i, str);
  }

  public static rx.Observable.OnSubscribe lambdaFactory$(RestApiImpl restApiImpl, int i, java.lang.String str) {
    return new RestApiImpl$$Lambda$5(restApiImpl, i, str);
  }
}
