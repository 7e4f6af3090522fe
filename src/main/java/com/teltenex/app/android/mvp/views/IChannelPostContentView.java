/*
 * Reports a finished channel post as a ChannelPostData object, or failure as an error message
 * string.
 */
package com.teltenex.app.android.mvp.views;

import com.teltenex.app.entity.ChannelPostData;

public interface IChannelPostContentView extends IView {
    void showErrorMessage(String msg);

    void postChannelInfoDone(ChannelPostData channelPostData);
}
