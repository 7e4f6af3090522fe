/*
 * Hands the view a loaded list of ChannelEntity items, or an error message string.
 */
package com.teltenex.app.android.mvp.views;

import com.teltenex.app.entity.ChannelEntity;

import java.util.List;

public interface IConversationView extends IView {
    void showErrorMessage(String msg);

    void ChannelListDone(List<ChannelEntity> data);
}
