/*
 * Reports per-id post outcomes: an error message, or two ids on completion.
 */
package com.teltenex.app.android.mvp.views;

public interface IChannelPostView extends IView {
    void showErrorMessage(long id, String msg);

    void postChannelInfoDone(long id, long sthid);
}
