/*
 * Reports a request's lifecycle to the view: integer progress with text, a JSONObject on
 * completion, or a long error code with a message, plus loading, label and error toggles.
 */
package com.teltenex.app.android.mvp.views;

import org.json.JSONObject;

public interface UICallBackView extends MVPView {
    void showError(long code, String message);

    void showProgress(int progress, String text);

    void onCompleted(JSONObject data);

    void showLoading();

    void hideLoading();

    void showLoadingLabel();

    void hideActionLabel();

    void hideError();
}
