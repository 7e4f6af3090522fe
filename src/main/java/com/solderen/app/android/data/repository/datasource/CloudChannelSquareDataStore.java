/*
 * Implements ChannelSquareDataStore by forwarding every call to the single RestApi instance handed
 * in at construction. No method adds logic. Each passes its arguments through in the same order
 * and returns the RestApi Observable unchanged, so RestApi decides threading, error signalling and
 * how responses become entities. The store holds no state beyond that reference, so one instance
 * can serve any number of callers and nothing is cached between calls.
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
import com.solderen.app.android.data.net.RestApi;

import java.util.List;

import rx.Observable;

public class CloudChannelSquareDataStore implements  ChannelSquareDataStore {

    /**
     * The only collaborator; it is final and set once, so every call in this store goes to the
     * same API client.
     */
    private final RestApi restApi;

    /**
     * Takes the client as given with no null check, so a null value only shows up as a
     * NullPointerException when a method is first called.
     */
    public CloudChannelSquareDataStore(RestApi restApi) {
        this.restApi = restApi;
    }

    @Override
    public Observable<List<ChannelEntity>> channelList() {
        return this.restApi.channelList();
    }

    @Override
    public Observable<Long> postChannelComment(long channelId,String comments) {
        return this.restApi.postChannelComment(channelId,comments);
    }

    @Override
    public Observable<Boolean> delChannelComment(long commentId,long channelId) {
        return this.restApi.delChannelComment(commentId,channelId);
    }

    @Override
    public Observable<ChannelCommentsVO> channelCommentList(long channelId,long indexPostId,String mode) {
        return this.restApi.channelCommentList(channelId,indexPostId,mode);
    }

    @Override
    public Observable<ChannelPostData> postChannelInfo(long channelId, int sourceType,
                                                       String resourceUrl,
                                                       long resourceDuration,
                                                       int resourceType,
                                                       String coverUrl,
                                                       String content,
                                                       long forwardSourceId,
                                                       long forwardPostId) {
        // All nine arguments go through in declaration order. The channel id and both forward ids
        // are all long, so a swapped pair would still compile.
        return this.restApi.postChannelInfo(channelId,sourceType,resourceUrl,resourceDuration,resourceType,coverUrl,content,forwardSourceId,forwardPostId);
    }

    @Override
    public Observable<ChannelPostData> postChannelInfo(PostResouceField postResouceField) {
        return this.restApi.postChannelInfo(postResouceField);
    }

    @Override
    public Observable<PostListVO> channelInfoList(long channelId, long maxIndexId, long minIndexId) {
        return this.restApi.channelInfoList(channelId,maxIndexId,minIndexId);
    }

    @Override
    public Observable<PostListVO> channelInfoListV2(long channelId, long indexId, int mode, int size) {
        return this.restApi.channelInfoListV2(channelId,indexId,mode,size);
    }

    @Override
    public Observable<PostEntity> channelInfoDetail(long postId) {
        return this.restApi.channelInfoDetail(postId);
    }

    @Override
    public Observable<Boolean> like(long postId,int status) {
        // The status int is forwarded as is; no range is checked in this layer.
        return this.restApi.like(postId,status);
    }

    @Override
    public Observable<List<PostLikeEntity>> likers(long postId) {
        return this.restApi.likers(postId);
    }

    @Override
    public Observable<Boolean> delChannelInfo(long postId) {
        return this.restApi.delChannelInfo(postId);
    }

    @Override
    public Observable<Boolean> addPlayedCount(long postId) {
        return this.restApi.addPlayedCount(postId);
    }

    /******************广场**********************/

    @Override
    public Observable<SquareVO> squarePosts(int squareCategory, long size, String context) {
        // Here the size is a long and the paging cursor is the String context; both are forwarded
        // without change.
        return this.restApi.squarePosts(squareCategory,size,context);
    }

    @Override
    public Observable<Long> postReward(String rewardTitle, String rewardDesc, double rewardAmount) {
        // The amount stays a double all the way to RestApi; this layer does no rounding or
        // validation.
        return this.restApi.postReward(rewardTitle, rewardDesc, rewardAmount);
    }

    @Override
    public Observable<RewardListVO> rewardList(int rewardStatus, String limit) {
        return this.restApi.rewardList(rewardStatus, limit);
    }

    @Override
    public Observable<RewardDetailVO> rewardDetailList(long rewardId) {
        return this.restApi.rewardDetailList(rewardId);
    }

    @Override
    public Observable<RewardPostsVO> rewardPostsList(long rewardId, int voteCriteria, String limit) {
        return this.restApi.rewardPostsList(rewardId,voteCriteria,limit);
    }

    @Override
    public Observable<PublishedRewardsVO> publishedRewardsList(int type, String limit) {
        return this.restApi.publishedRewardsList(type,limit);
    }

    @Override
    public Observable<Boolean> rewardVote(long postId) {
        return this.restApi.rewardVote(postId);
    }
}
