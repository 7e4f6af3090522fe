/*
 * Declares the view callbacks a presenter uses to toggle loading, label and error display.
 */
package com.teltenex.app.android.mvp.views;

public interface CommonView extends MVPView {
    void showLoading();
    void hideLoading();
    void showLoadingLabel();
    void hideActionLabel();
    void showError(String message);
    void hideError();
}
