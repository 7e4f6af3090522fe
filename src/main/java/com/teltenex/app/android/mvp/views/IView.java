/*
 * Declares no methods; it serves only as a shared supertype for view interfaces such as IBankView
 * and IGiftView.
 */
package com.teltenex.app.android.mvp.views;

public interface IView {
}
