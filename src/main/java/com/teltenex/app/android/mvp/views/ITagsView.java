/*
 * Reports failure as a long code with a message, or success as a string of data.
 */
package com.teltenex.app.android.mvp.views;

public interface ITagsView {
    void showError(long code, String message);

    void onCompleted(String data);
}
