/*
 * Fragment-scoped presenter that forwards channel requests (posting, paged lists, detail, likes,
 * likers, deletion, play counts, channel list) to the use case. Each request has its own
 * subscriber that hands the result to an attached IChannelView. All requests share one isLoading
 * flag: each starting method except addPlayedCount sets it, and every subscriber clears it in
 * onNext or onError, so when requests overlap, the first to finish clears it for all. Most
 * failures show one fixed text, and posting shows its own. attachView must come before any
 * request, because every subscriber writes to the view field.
 */
package com.teltenex.app.android.mvp.presenters;

import android.support.annotation.NonNull;

import com.teltenex.app.android.mvp.views.IChannelView;
import com.teltenex.app.android.mvp.views.IView;
import com.teltenex.app.entity.ChannelEntity;
import com.teltenex.app.entity.ChannelPostData;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.app.entity.PostLikeEntity;
import com.teltenex.app.entity.PostListVO;
import com.teltenex.app.entity.PostResouceField;
import com.solderen.app.android.domain.interactor.ChannelUseCase;
import com.solderen.app.android.domain.interactor.DefaultSubscriber;
import com.solderen.app.android.presentation.di.PerFragment;
import com.fernandocejas.frodo.annotation.RxLogSubscriber;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

@PerFragment
public class ChannelPresenter implements IPresenter {

  private ChannelUseCase mChannelUseCase;

  private IChannelView iChannelView;

  private static final int PAGE_SIZE = 10;

  private boolean isLoading;

  public boolean isLoading() {
    return isLoading;
  }

  /**
   * Injected with the ChannelUseCase bound as "channelUseCase".
   */
  @Inject public ChannelPresenter(@Named("channelUseCase") ChannelUseCase channelUseCase) {
    this.mChannelUseCase = channelUseCase;
  }

  @Override public void attachView(@NonNull IView view) {
    // ClassCastException if the view is not an IChannelView.
    iChannelView = (IChannelView) view;
  }

  /**
   * Does nothing; the view keeps receiving callbacks after detaching.
   */
  @Override public void detachView() {

  }

  /**
   * Passes the separate arguments straight to the use case instead of building a PostResouceField
   * here; both overloads report through PostChannelInfoSubscriber.
   */
  public void postChannelInfo(long channelId, int type, String resourceUrl, long resourceDuration,
      int resourceType, String coverUrl, String content, long referenceCmtId, long forwardSourceId) {
    isLoading = true;
    this.mChannelUseCase.postChannelInfo(channelId, type, resourceUrl, resourceDuration,
        resourceType, coverUrl, content, referenceCmtId, forwardSourceId,
        new PostChannelInfoSubscriber());
  }

  public void postChannelInfo(PostResouceField postResouceField) {
    isLoading = true;
    this.mChannelUseCase.postChannelInfo(postResouceField, new PostChannelInfoSubscriber());
  }

  /**
   * The max and min index ids are forwarded unchanged; how they bound the page is left to the use
   * case.
   */
  public void channelInfoList(long channelId, long maxIndexId, long minIndexId) {
    isLoading = true;
    this.mChannelUseCase.channelInfoList(channelId, maxIndexId, minIndexId,
        new ChannelInfoListSubscriber());
  }

  /**
   * Shares ChannelInfoListSubscriber with channelInfoList, so the view cannot tell which of the
   * two produced a ChannelInfoListDone call.
   */
  public void channelInfoListV2(long channelId, long postId, int mode, int size) {
    isLoading = true;
    this.mChannelUseCase.channelInfoListV2(channelId, postId, mode, size,
        new ChannelInfoListSubscriber());
  }

  public void channelInfoDetail(long postId) {
    isLoading = true;
    this.mChannelUseCase.channelInfoDetail(postId, new ChannelInfoDetailSubscriber());
  }

  public void like(long postId, int count) {
    isLoading = true;
    // The post id is kept in the subscriber so the view learns which post the like result is for.
    this.mChannelUseCase.like(postId, count, new ChannelInfoLikeSubscriber(postId));
  }

  public void likers(long postId) {
    isLoading = true;
    this.mChannelUseCase.likers(postId, new ChannelLikersSubscriber());
  }

  public void delChannelInfo(int position, long postId) {
    isLoading = true;
    // position goes only to the subscriber, which echoes it with the delete result; for example,
    // deleting the item at position 3 ends in ChannelPostDeleteDone(3, result).
    this.mChannelUseCase.delChannelInfo(postId, new ChannelPostDeleteSubscriber(position));
  }

  /**
   * Unlike the other requests, this leaves isLoading untouched, yet its subscriber still sets it
   * to false on a result or an error.
   */
  public void addPlayedCount(long postId) {
    this.mChannelUseCase.addPlayedCount(postId, new ChannelAddPlayedCountSubscriber());
  }

  public void channelList() {
    isLoading = true;
    this.mChannelUseCase.channelList(new ChannelListDetailSubscriber());
  }

  @RxLogSubscriber
  private final class ChannelLikersSubscriber extends DefaultSubscriber<List<PostLikeEntity>> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
      isLoading = false;
      iChannelView.showErrorMessage("频道信息出错.");
    }

    @Override
    public void onNext(List<PostLikeEntity> data) {
      isLoading = false;
      // The list is passed on as received, with no null or empty check.
      iChannelView.ChannelLikersDone(data);
    }
  }

  @RxLogSubscriber
  private final class ChannelListDetailSubscriber extends DefaultSubscriber<List<ChannelEntity>> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
      isLoading = false;
      iChannelView.showErrorMessage("频道信息出错.");
    }

    @Override
    public void onNext(List<ChannelEntity> data) {
      isLoading = false;
      iChannelView.ChannelListDetailDone(data);
    }
  }

  @RxLogSubscriber
  private final class ChannelPostDeleteSubscriber extends DefaultSubscriber<Boolean> {

    private int position;

    public ChannelPostDeleteSubscriber(int position) {
      this.position = position;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
      isLoading = false;
      iChannelView.showErrorMessage("频道信息出错.");
    }

    @Override
    public void onNext(Boolean data) {
      isLoading = false;
      // data is the use case's Boolean result for the delete; the view gets it without a null
      // check.
      iChannelView.ChannelPostDeleteDone(position, data);
    }
  }

  @RxLogSubscriber
  private final class ChannelAddPlayedCountSubscriber extends DefaultSubscriber<Boolean> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
      isLoading = false;
      iChannelView.showErrorMessage("频道信息出错.");
    }

    @Override
    public void onNext(Boolean data) {
      isLoading = false;
      iChannelView.ChannelAddPlayedCountDone(data);
    }
  }

  @RxLogSubscriber
  private final class ChannelInfoListSubscriber extends DefaultSubscriber<PostListVO> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
      isLoading = false;
      iChannelView.showErrorMessage("频道信息出错.");
    }

    @Override
    public void onNext(PostListVO data) {
      isLoading = false;
      iChannelView.ChannelInfoListDone(data);
    }
  }

  @RxLogSubscriber
  private final class ChannelInfoDetailSubscriber extends DefaultSubscriber<PostEntity> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
      isLoading = false;
      iChannelView.showErrorMessage("频道信息出错.");
    }

    @Override
    public void onNext(PostEntity data) {
      isLoading = false;
      iChannelView.ChannelInfoDetailDone(data);
    }
  }

  @RxLogSubscriber
  private final class ChannelInfoLikeSubscriber extends DefaultSubscriber<Boolean> {

    private long postId;

    public ChannelInfoLikeSubscriber(long postId) {
      this.postId = postId;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
      isLoading = false;
      iChannelView.showErrorMessage("频道信息出错.");
    }

    @Override
    public void onNext(Boolean data) {
      isLoading = false;
      iChannelView.ChannelInfoLikeDone(data, postId);
    }
  }

  @RxLogSubscriber
  private final class PostChannelInfoSubscriber extends DefaultSubscriber<ChannelPostData> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
      isLoading = false;
      iChannelView.showErrorMessage("发布频道信息出错.");
    }

    @Override
    public void onNext(ChannelPostData data) {
      isLoading = false;
      // Unlike the other post presenters, this passes a null result to the view as null rather
      // than replacing it with a zeroed ChannelPostData.
      iChannelView.postChannelInfoDone(data);
    }
  }
}
