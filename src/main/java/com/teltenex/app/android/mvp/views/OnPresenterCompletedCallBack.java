/*
 * Untyped completion callback: a presenter passes any result object, and the receiver must cast
 * it.
 */
package com.teltenex.app.android.mvp.views;

public interface OnPresenterCompletedCallBack {
   void passData(Object data);
}
