package com.teltenex.app.android.mvp.presenters;

import com.teltenex.app.android.event.LikeHistoryResponseEvent;
import com.teltenex.app.android.mvp.views.UICallBackView;

import org.json.JSONObject;

/**
 * Likes the talker gave to the listed events.
 */
public class LikePresenter extends VolleyPresenter {
    private UICallBackView mView;

    public LikePresenter(UICallBackView view) {
        super("like");
        mView = view;
    }

    /**
     * eventIdList: event ids joined by commas. Posted as a LikeHistoryResponseEvent.
     */
    public void getLikeHistory(String eventIdList, long talkerUid) {
        post("event/likeHistory", params("eventIds", eventIdList, "talker", talkerUid),
                toBus(mView, 0, new Answer() {
                    @Override
                    public Object event(String response) throws Exception {
                        return new LikeHistoryResponseEvent(new JSONObject(response));
                    }
                }));
    }
}
