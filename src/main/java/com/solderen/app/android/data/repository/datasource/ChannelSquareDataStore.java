/*
 * Declares the channel and square operations the data layer exposes. Each returns an RxJava
 * Observable that callers subscribe to for the result. The channel half lists channels, posts and
 * deletes comments, pages and publishes channel content, and handles likes and play counts. The
 * square half fetches square posts and runs the reward flow: posting, listing, viewing details,
 * listing entries and voting.
 */
package com.solderen.app.android.data.repository.datasource;

import com.teltenex.app.entity.ChannelCommentsVO;
import com.teltenex.app.entity.ChannelEntity;
import com.teltenex.app.entity.ChannelPostData;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.app.entity.PostLikeEntity;
import com.teltenex.app.entity.PostListVO;
import com.teltenex.app.entity.PostResouceField;
import com.teltenex.app.entity.PublishedRewardsVO;
import com.teltenex.app.entity.RewardDetailVO;
import com.teltenex.app.entity.RewardListVO;
import com.teltenex.app.entity.RewardPostsVO;
import com.teltenex.app.entity.SquareVO;

import java.util.List;

import rx.Observable;

public interface ChannelSquareDataStore {


    Observable<List<ChannelEntity>> channelList();

    Observable<Long> postChannelComment(long channelId,String comments);
    /**
     * The comment id comes before the channel id, which is the reverse of postChannelComment. Both
     * are long, so swapped arguments still compile.
     */
    Observable<Boolean> delChannelComment(long commentId,long channelId);
    Observable<ChannelCommentsVO> channelCommentList(long channelId,long postId,String limit);


    Observable<PostListVO> channelInfoList(long channelId,long maxIndexId,long minIndexId);
    /**
     * A second paging form that takes one index id plus a mode and a page size, instead of the
     * max/min index pair of channelInfoList.
     */
    Observable<PostListVO> channelInfoListV2(long channelId,long indexId,int mode,int size);
    Observable<PostEntity> channelInfoDetail(long postId);
    Observable<Boolean> delChannelInfo(long postId);
    Observable<Boolean> addPlayedCount(long postId);

    /**
     * Two overloads publish a post: this one takes every field separately, and the other takes
     * them bundled in a PostResouceField.
     */
    Observable<ChannelPostData> postChannelInfo(long channelId,int sourceType,
                                                String resourceUrl,
                                                long resourceDuration,
                                                int resourceType,
                                                String coverUrl,
                                                String content,
                                                long forwardSourceId,
                                                long forwardPostId
    );

    Observable<ChannelPostData> postChannelInfo(PostResouceField resouceField);

    Observable<Boolean> like(long postId,int status);
    Observable<List<PostLikeEntity>> likers(long postId);


    /******************广场**********************/

    Observable<SquareVO> squarePosts(int squareCategory,long size,String context);

    Observable<Long> postReward(String rewardTitle, String rewardDesc, double rewardAmount);

    Observable<RewardListVO> rewardList(int rewardStatus, String limit);

    Observable<RewardDetailVO> rewardDetailList(long rewardId);

    Observable<RewardPostsVO> rewardPostsList(long rewardId, int voteCriteria, String limit);

    Observable<PublishedRewardsVO> publishedRewardsList(int type, String limit);

    Observable<Boolean> rewardVote(long postId);

}
