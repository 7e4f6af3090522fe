/*
 * Activity-scoped presenter that sends a PostResouceField through the use case and relays the
 * result or the error text to an attached IChannelPostContentView. Call attachView first, because
 * the subscriber uses the view field in every callback. isLoading turns true when a post starts
 * and false when onNext or onError runs.
 */
package com.teltenex.app.android.mvp.presenters;

import android.support.annotation.NonNull;

import com.teltenex.app.android.mvp.views.IChannelPostContentView;
import com.teltenex.app.android.mvp.views.IView;
import com.teltenex.app.entity.ChannelPostData;
import com.teltenex.app.entity.PostResouceField;
import com.solderen.app.android.domain.interactor.ChannelUseCase;
import com.solderen.app.android.domain.interactor.DefaultSubscriber;
import com.solderen.app.android.presentation.di.PerActivity;
import com.fernandocejas.frodo.annotation.RxLogSubscriber;

import javax.inject.Inject;
import javax.inject.Named;

@PerActivity
public class ChannelPostContentPresenter implements IPresenter {

  private ChannelUseCase mChannelUseCase;

  private IChannelPostContentView iChannelPostView;

  private static final int PAGE_SIZE = 10;

  private boolean isLoading;

  public boolean isLoading() {
    return isLoading;
  }

  /**
   * Receives the ChannelUseCase bound under the name "channelActivityUseCase", not the
   * "channelUseCase" binding that the fragment presenter uses.
   */
  @Inject public ChannelPostContentPresenter(
      @Named("channelActivityUseCase") ChannelUseCase channelUseCase) {
    this.mChannelUseCase = channelUseCase;
  }

  @Override public void attachView(@NonNull IView view) {
    // Throws ClassCastException when the view is not an IChannelPostContentView.
    iChannelPostView = (IChannelPostContentView) view;
  }

  /**
   * Empty; the view stays referenced after detaching.
   */
  @Override public void detachView() {

  }

  public void postChannelInfo(PostResouceField postResouceField) {
    isLoading = true;
    this.mChannelUseCase.postChannelInfo(postResouceField, new PostChannelInfoSubscriber());
  }

  @RxLogSubscriber private final class PostChannelInfoSubscriber
      extends DefaultSubscriber<ChannelPostData> {

    @Override public void onCompleted() {

    }

    @Override public void onError(Throwable e) {
      // onCompleted leaves the flag alone; the view gets e.getMessage(), which may be null.
      isLoading = false;
      iChannelPostView.showErrorMessage(e.getMessage());
    }

    @Override public void onNext(ChannelPostData data) {
      isLoading = false;
      if (null != data) {
        iChannelPostView.postChannelInfoDone(data);
      } else {
        // Substitutes ChannelPostData(0, 0, 0) for a null result, so postChannelInfoDone never
        // receives null.
        iChannelPostView.postChannelInfoDone(new ChannelPostData(0, 0, 0));
      }
    }
  }
}
