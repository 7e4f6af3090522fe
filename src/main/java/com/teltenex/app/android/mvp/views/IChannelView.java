/*
 * Collects the callbacks for channel screens: channel list details, a paged PostListVO, a single
 * post's detail, likers, like toggles, post deletion, play-count updates and posting results. It
 * extends IView, which declares no methods, so implementers get no Context through this type.
 */
package com.teltenex.app.android.mvp.views;

import com.teltenex.app.entity.ChannelEntity;
import com.teltenex.app.entity.ChannelPostData;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.app.entity.PostLikeEntity;
import com.teltenex.app.entity.PostListVO;

import java.util.List;

public interface IChannelView extends IView {
    void showErrorMessage(String msg);

    void ChannelListDetailDone(List<ChannelEntity> channelEntities);

    /**
     * postChannelInfoDone is overloaded: this form carries only success or failure, while the next
     * one carries the posted ChannelPostData.
     */
    void postChannelInfoDone(boolean isPostSuccess);

    void postChannelInfoDone(ChannelPostData channelEntity);

    void ChannelInfoListDone(PostListVO postListVO);

    /**
     * position is handed back with the result so the view knows which entry the delete request was
     * for.
     */
    void ChannelPostDeleteDone(int position, boolean isDeleteSuccess);

    void ChannelInfoDetailDone(PostEntity postEntity);

    void ChannelLikersDone(List<PostLikeEntity> postLikeEntity);

    void ChannelInfoLikeDone(boolean isLike, long postId);

    void ChannelAddPlayedCountDone(boolean isAddSuccess);
}
