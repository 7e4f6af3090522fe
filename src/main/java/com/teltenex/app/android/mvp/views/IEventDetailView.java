/*
 * Delivers a list of GiftHistoryEntity records to the view, or an error message to show.
 */
package com.teltenex.app.android.mvp.views;

import com.teltenex.app.entity.GiftHistoryEntity;

import java.util.List;

public interface IEventDetailView extends IView {
    public void showErrorMessage(String msg);

    public void showGiftHistory(List<GiftHistoryEntity> hostory);

}
