/*
 * Single callback that reports a like state together with the sthid it applies to.
 */
package com.teltenex.app.android.mvp.views;

public interface ILikeView extends IView {
    void ChannelInfoLikeDone(boolean isLike, long sthid);
}
