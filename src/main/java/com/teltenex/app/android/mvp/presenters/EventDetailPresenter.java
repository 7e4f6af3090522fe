/*
 * Presenter for an event's detail screen that loads the gift history for that event through
 * GetGiftList.executeGiftHistory. GiftHistoryListSubscriber passes the emitted list to
 * showGiftHistory and replaces any error with a fixed message. The constructor takes an Activity,
 * a Context, RxGift and the use case, but only the use case and the view set by attachView are
 * used by the methods here. attachView must run before a result arrives.
 */
package com.teltenex.app.android.mvp.presenters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.teltenex.app.android.mvp.model.RxGift;
import com.teltenex.app.android.mvp.views.IEventDetailView;
import com.teltenex.app.android.mvp.views.IView;
import com.teltenex.app.entity.GiftHistoryEntity;
import com.solderen.app.android.domain.interactor.DefaultSubscriber;
import com.solderen.app.android.domain.interactor.GetGiftList;
import com.solderen.app.android.presentation.di.ContextLife;
import com.solderen.app.android.presentation.di.PerFragment;
import com.fernandocejas.frodo.annotation.RxLogSubscriber;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

@PerFragment
public class EventDetailPresenter implements IPresenter {

    private IEventDetailView mGiftView;

    private Context mContext;
    private Activity mActivity;
    private RxGift mRxGift;
    private GetGiftList mGiftList;


    @Inject
    public EventDetailPresenter(Activity activity, @ContextLife("Activity") Context context,
                                RxGift rxGift, @Named("giftList") GetGiftList giftList) {
        mContext = context;
        mActivity = activity;
        mRxGift = rxGift;
        mGiftList = giftList;
    }

    @Override
    public void attachView(@NonNull IView view) {
        // The cast throws ClassCastException if the view does not implement IEventDetailView.
        this.mGiftView = (IEventDetailView) view;
    }

    @Override
    public void detachView() {
    }


    /**
     * 检索礼物历史
     * @param eventId
     * @param contextId
     */
    public void loadGiftHistoryList(long eventId,String contextId) {
        // eventId and contextId go to the use case unchanged, and the result arrives later through
        // a new subscriber.
        mGiftList.executeGiftHistory(eventId,contextId,new GiftHistoryListSubscriber());
    }


    @RxLogSubscriber
    private final class GiftHistoryListSubscriber extends DefaultSubscriber<List<GiftHistoryEntity> >{

        @Override
        public void onCompleted()
        {

        }

        @Override
        public void onError(Throwable throwable)
        {
            // The throwable is dropped, so every failure looks the same to the view.
            mGiftView.showErrorMessage("获取赠送历史出错.");
        }

        @Override
        public void onNext(List<GiftHistoryEntity> giftsEntities)
        {
            // The whole emitted list is handed to the view, so one emission replaces what the view
            // shows.
            mGiftView.showGiftHistory(giftsEntities);
        }

    }



}
