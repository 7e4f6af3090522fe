/*
 * Passes one SquareVO data set to the view, or an error message.
 */
package com.teltenex.app.android.mvp.views;

import com.teltenex.app.entity.SquareVO;

public interface ISquareView extends IView {
    void showErrorMessage(String msg);

    void showData(SquareVO dataSet);
}
