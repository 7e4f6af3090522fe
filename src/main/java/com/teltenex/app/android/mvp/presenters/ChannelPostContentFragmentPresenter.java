/*
 * Posts channel content through the use case and reports the outcome to an attached
 * IChannelPostContentView. attachView must run before postChannelInfo, because the inner
 * subscriber writes to the view field when the result or error arrives. isLoading turns true when
 * a post starts and is cleared by that subscriber.
 */
package com.teltenex.app.android.mvp.presenters;

import android.support.annotation.NonNull;

import com.teltenex.app.android.mvp.views.IChannelPostContentView;
import com.teltenex.app.android.mvp.views.IView;
import com.teltenex.app.entity.ChannelPostData;
import com.teltenex.app.entity.PostResouceField;
import com.solderen.app.android.domain.interactor.ChannelUseCase;
import com.solderen.app.android.domain.interactor.DefaultSubscriber;
import com.solderen.app.android.presentation.di.PerFragment;
import com.fernandocejas.frodo.annotation.RxLogSubscriber;

import javax.inject.Inject;
import javax.inject.Named;

@PerFragment
public class ChannelPostContentFragmentPresenter implements IPresenter {

  private ChannelUseCase mChannelUseCase;

  private IChannelPostContentView iChannelPostView;

  private static final int PAGE_SIZE = 10;

  private boolean isLoading;

  public boolean isLoading() {
    return isLoading;
  }

  /**
   * Injected with the ChannelUseCase bound under the name "channelUseCase".
   */
  @Inject public ChannelPostContentFragmentPresenter(
      @Named("channelUseCase") ChannelUseCase channelUseCase) {
    this.mChannelUseCase = channelUseCase;
  }

  @Override public void attachView(@NonNull IView view) {
    // The cast throws ClassCastException if the view does not implement IChannelPostContentView.
    iChannelPostView = (IChannelPostContentView) view;
  }

  /**
   * Does nothing, so the view reference stays set and later callbacks still reach that view.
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
      // isLoading is cleared only here and in onNext, not in onCompleted; the view receives the
      // exception message, which can be null.
      isLoading = false;
      iChannelPostView.showErrorMessage(e.getMessage());
    }

    @Override public void onNext(ChannelPostData data) {
      isLoading = false;
      if (null != data) {
        iChannelPostView.postChannelInfoDone(data);
      } else {
        // A null result becomes ChannelPostData(0, 0, 0), so postChannelInfoDone always gets a
        // non-null object.
        iChannelPostView.postChannelInfoDone(new ChannelPostData(0, 0, 0));
      }
    }
  }
}
