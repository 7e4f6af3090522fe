/*
 * Reports comment list loads, the id of a newly posted comment, delete results keyed by list
 * position, and error messages.
 */
package com.teltenex.app.android.mvp.views;

import com.teltenex.app.entity.ChannelCommentsVO;

public interface ICommentView extends IView {
    void getCommentListDone(ChannelCommentsVO comments);

    void postCommentDone(Long cid);

    void delCommentDone(int position, boolean isSuccess);

    void showErrorMessage(String msg);

}
