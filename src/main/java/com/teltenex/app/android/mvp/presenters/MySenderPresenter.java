package com.teltenex.app.android.mvp.presenters;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.teltenex.app.android.event.VolleyStoryMoviesDeleteCallBackEvent;
import com.teltenex.app.android.views.MySenderUICallBackView;
import com.teltenex.model.entities.RemoteStoryEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The events the signed-in user sent: the list from the server, and deleting one of them.
 */
public class MySenderPresenter extends VolleyPresenter {
    private static final String PAGE_SIZE = "20";

    private MySenderUICallBackView mView;

    public MySenderPresenter(MySenderUICallBackView view) {
        super("mysender");
        mView = view;
    }

    /**
     * The first page of the events uid sent, handed to view.onCompleted; a refused or failed call
     * goes to view.showError.
     */
    public void getMySendEvents(long uid) {
        mView.showLoading();
        post("event/mySendEvents", params("targetUid", uid, "size", PAGE_SIZE), new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                JSONObject json = new JSONObject(response);
                if (json.getInt("status") != 0) {
                    throw new Exception(json.optString("message"));
                }
                JSONArray events = json.getJSONObject("data").getJSONArray("events");
                List<RemoteStoryEntity> stories = new ArrayList<>();
                for (int i = 0; i < events.length(); i++) {
                    // Read by field: the entity has no setters for some of them.
                    stories.add(JSON.parseObject(events.getJSONObject(i).toString(), RemoteStoryEntity.class,
                            Feature.SupportNonPublicField));
                }
                mView.hideLoading();
                mView.onCompleted(stories);
            }

            @Override
            void onFailure(String message) {
                mView.hideLoading();
                mView.showError(0, message);
            }
        });
    }

    /**
     * Deletes the sent event eventId; a VolleyStoryMoviesDeleteCallBackEvent is posted once the
     * server took it.
     */
    public void executeDelete(long eventId) {
        post("event/delete", params("eventId", eventId), new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                JSONObject json = new JSONObject(response);
                if (json.getInt("status") != 0) {
                    throw new Exception(json.optString("message"));
                }
                EventBus.getDefault().post(new VolleyStoryMoviesDeleteCallBackEvent());
            }

            @Override
            void onFailure(String message) {
                mView.showError(0, message);
            }
        });
    }
}
