/*
 * Declares the channel, post, comment, like and reward operations the interactors call. Each
 * returns an rx Observable that implementations emit their result through. Paged lists take a size
 * with either a String context or a numeric page index. RewardUseCase relies on the six reward
 * methods and SquareUseCase on squarePosts, and both subscribe to them on the executor and observe
 * them on the post-execution scheduler.
 */
package com.solderen.app.android.domain.repository;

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

public interface ChannelSquareRepository {
  Observable<SquareVO> squarePosts(int category, long size, String context);
  Observable<ChannelCommentsVO> channelCommentList(long channelId, long size, String context);
  Observable<List<PostLikeEntity>> likers(long channelId);
  Observable<Boolean> delChannelInfo(long postId);
  Observable<List<ChannelEntity>> channelList();
  Observable<PostListVO> channelInfoList(long channelId, long size, long pageIndex);
  Observable<PostListVO> channelInfoListV2(long channelId, long size, int pageIndex, int orderType);
  Observable<PostEntity> channelInfoDetail(long channelInfoId);
  /**
   * Two overloads post channel content: this one takes each field separately, and the next takes
   * them bundled in a PostResouceField.
   */
  Observable<ChannelPostData> postChannelInfo(long channelId, int type, String title, long videoId,
      int coverUrlId, String coverUrl, String content, long size, long duration);
  Observable<ChannelPostData> postChannelInfo(PostResouceField resouceField);
  Observable<Boolean> addPlayedCount(long channelId);
  Observable<Long> postChannelComment(long channelId, String content);
  Observable<Boolean> delChannelComment(long channelId, long commentId);
  Observable<Boolean> like(long postId, int state);

  /**
   * The methods from here on back RewardUseCase, which calls each one with the same arguments it
   * receives.
   */
  Observable<Long> postReward(String title, String description, double money);
  Observable<RewardListVO> rewardList(int size, String context);
  Observable<RewardDetailVO> rewardDetailList(long rewardId);
  Observable<RewardPostsVO> rewardPostsList(long rewardId, int size, String context);
  Observable<PublishedRewardsVO> publishedRewardsList(int size, String context);
  Observable<Boolean> rewardVote(long postId);
}
