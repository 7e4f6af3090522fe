/*
 * Posts channel content from a broadcast-receiver scope and reports results per story to an
 * IChannelPostView. Each post carries a storyId into its subscriber, so the view can tell which
 * story a result or failure belongs to even when several posts are in flight. One overload builds
 * the PostResouceField from separate arguments, and the other sends a prepared field unchanged.
 * Both go through the same use case and subscriber type.
 */
package com.teltenex.app.android.mvp.presenters;

import android.support.annotation.NonNull;

import com.teltenex.app.android.mvp.views.IChannelPostView;
import com.teltenex.app.android.mvp.views.IView;
import com.teltenex.app.entity.ChannelPostData;
import com.teltenex.app.entity.PostResouceField;
import com.solderen.app.android.domain.interactor.ChannelUseCase;
import com.solderen.app.android.domain.interactor.DefaultSubscriber;
import com.solderen.app.android.presentation.di.PerBroadcastReceiver;
import com.fernandocejas.frodo.annotation.RxLogSubscriber;

import javax.inject.Inject;
import javax.inject.Named;

@PerBroadcastReceiver
public class ChannelPostPresenter implements IPresenter {

  private ChannelUseCase mChannelUseCase;

  private IChannelPostView iChannelPostView;

  private static final int PAGE_SIZE = 10;

  private boolean isLoading;

  public boolean isLoading() {
    return isLoading;
  }

  /**
   * Takes the ChannelUseCase bound as "broadCastChannelUseCase".
   */
  @Inject public ChannelPostPresenter(
      @Named("broadCastChannelUseCase") ChannelUseCase channelUseCase) {
    this.mChannelUseCase = channelUseCase;
  }

  @Override public void attachView(@NonNull IView view) {
    // Casts to IChannelPostView; any other view type throws ClassCastException.
    iChannelPostView = (IChannelPostView) view;
  }

  @Override public void detachView() {

  }

  /**
   * storyId is not stored in the field; it only travels with the subscriber back to the view.
   */
  public void postChannelInfo(long channelId, int type, String resourceUrl, long resourceDuration,
      int resourceType, String coverUrl, String content, long referenceCmtId, long forwardSourceId,
      String linkTitle, String linkUrl, long storyId) {
    isLoading = true;
    PostResouceField postResouceField = new PostResouceField();
    postResouceField.setChannelId(channelId);
    postResouceField.setType(type);
    postResouceField.setResourceUrl(resourceUrl);
    postResouceField.setResourceDuration(resourceDuration);
    postResouceField.setResourceType(resourceType);
    postResouceField.setCoverUrl(coverUrl);
    postResouceField.setContent(content);
    postResouceField.setReferenceCmtId(referenceCmtId);
    postResouceField.setForwardSourceId(forwardSourceId);
    // A null link URL or title becomes an empty string; linkUrl fills the outside link and
    // linkTitle its description. Other string arguments are passed through as given, nulls
    // included.
    postResouceField.setOutsideLink(linkUrl == null ? "" : linkUrl);
    postResouceField.setOutsideLinkDesc(linkTitle == null ? "" : linkTitle);
    this.mChannelUseCase.postChannelInfo(postResouceField,
        new PostChannelInfoSubscriber(storyId));
  }

  /**
   * Sends the caller's field as is, with no null-to-empty substitution for the link fields.
   */
  public void postChannelInfo(PostResouceField postResouceField, long storyId) {
    isLoading = true;
    this.mChannelUseCase.postChannelInfo(postResouceField, new PostChannelInfoSubscriber(storyId));
  }

  @RxLogSubscriber private final class PostChannelInfoSubscriber
      extends DefaultSubscriber<ChannelPostData> {

    /**
     * Echoed back in both callbacks to identify the story.
     */
    private long storyId;

    public PostChannelInfoSubscriber(long storyId) {
      this.storyId = storyId;
    }

    @Override public void onCompleted() {

    }

    @Override public void onError(Throwable e) {
      isLoading = false;
      // The view gets a fixed message rather than the exception text.
      iChannelPostView.showErrorMessage(storyId, "发布频道信息出错.");
    }

    @Override public void onNext(ChannelPostData data) {
      isLoading = false;
      if (null != data) {
        iChannelPostView.postChannelInfoDone(storyId, data.getPostId());
      } else {
        // A null result is reported as post id 0.
        iChannelPostView.postChannelInfoDone(storyId, 0L);
      }
    }
  }
}
