/*
 * Presenter that loads the channel list through the channel use case and passes it to the attached
 * view. ChannelListSubscriber sends the emitted list to ChannelListDone and replaces any error
 * with a fixed message. Unlike the comment presenter, it keeps no loading flag. attachView must
 * run before a result arrives, because the subscriber calls iConversationView directly.
 */
package com.teltenex.app.android.mvp.presenters;

import android.support.annotation.NonNull;

import com.teltenex.app.android.mvp.views.IConversationView;
import com.teltenex.app.android.mvp.views.IView;
import com.teltenex.app.entity.ChannelEntity;
import com.solderen.app.android.domain.interactor.ChannelUseCase;
import com.solderen.app.android.domain.interactor.DefaultSubscriber;
import com.solderen.app.android.presentation.di.PerFragment;
import com.fernandocejas.frodo.annotation.RxLogSubscriber;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

@PerFragment
public class ConversationPresenter implements IPresenter {
    private IConversationView iConversationView;
    private ChannelUseCase channelUseCase;
    private static final int PAGE_SIZE = 10;

    @Inject
    public ConversationPresenter(@Named("channelUseCase") ChannelUseCase channelUseCase) {
        this.channelUseCase = channelUseCase;
    }

    @Override
    public void attachView(@NonNull IView view) {
        // The cast throws ClassCastException if the view does not implement IConversationView.
        this.iConversationView = (IConversationView) view;
    }

    @Override
    public void detachView() {

    }

    public void channelList() {
        // Each call creates a new subscriber, so overlapping calls each deliver their own list to
        // the view.
        channelUseCase.channelList(new ChannelListSubscriber());
    }


    @RxLogSubscriber
    private final class ChannelListSubscriber extends DefaultSubscriber<List<ChannelEntity>> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            // The throwable is dropped; the view only ever gets this fixed text.
            iConversationView.showErrorMessage("读取频道列表出错.");
        }

        @Override
        public void onNext(List<ChannelEntity> channels) {
            iConversationView.ChannelListDone(channels);
        }
    }
}
