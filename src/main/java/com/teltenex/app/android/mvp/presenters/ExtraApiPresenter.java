package com.teltenex.app.android.mvp.presenters;

import com.teltenex.app.android.mvp.views.UICallBackView;

import org.json.JSONObject;

/**
 * Deleting a published event, reporting an event or a user, and blocking a user's calls.
 */
public class ExtraApiPresenter extends VolleyPresenter {

    public ExtraApiPresenter() {
        super("extra");
    }

    /**
     * On success data carries the eventId and action "delete".
     */
    public void executeDelete(final long eventId, final UICallBackView view) {
        post("event/delete", params("eventId", eventId), new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                JSONObject json = new JSONObject(response);
                if (json.optJSONObject("data") == null) {
                    json.put("data", new JSONObject());
                }
                json.getJSONObject("data").put("eventId", eventId).put("action", "delete");
                view.onCompleted(json);
            }

            @Override
            void onFailure(String message) {
                view.showError(0, message);
            }
        });
    }

    /**
     * itemType 1 is an event or post, 2 a user; reasonIndex is the position of reasonText in the
     * list of reasons.
     */
    public void executeReport(long targetId, int itemType, int reasonIndex, String reasonText, UICallBackView view) {
        post("report/add", params("itemId", targetId, "itemType", itemType, "reasonType", reasonIndex,
                "reason", reasonText), toView(view, 0));
    }

    /**
     * Calls from this user no longer reach the signed-in user.
     */
    public void executeRejectStrangerAudio(long uid, UICallBackView view) {
        post("account/rejectStrangerAudio", params("targetUid", uid), toView(view, 0));
    }
}
