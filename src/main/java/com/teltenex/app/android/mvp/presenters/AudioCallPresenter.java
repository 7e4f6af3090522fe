package com.teltenex.app.android.mvp.presenters;

import com.teltenex.app.android.event.RandomCallAudioResultEvent;
import com.teltenex.app.android.event.ShareCodeDialResultEvent;
import com.teltenex.app.android.mvp.views.UICallBackView;

/**
 * Voice calls: a random voice message, the voice message behind a share code, and publishing a
 * voice greeting.
 */
public class AudioCallPresenter extends VolleyPresenter {
    private UICallBackView mView;

    public AudioCallPresenter(UICallBackView view) {
        super("audio");
        mView = view;
    }

    /**
     * One random voice message, posted as a RandomCallAudioResultEvent.
     */
    public void recommendVoice() {
        post("voice/random", params(), toBus(mView, 0, new Answer() {
            @Override
            public Object event(String response) {
                return new RandomCallAudioResultEvent(response);
            }
        }));
    }

    /**
     * The voice message shared under code, posted as a ShareCodeDialResultEvent.
     */
    public void getAudioMessageByShareCode(String code) {
        post("voice/byShareCode", params("shareCode", code), toBus(mView, 0, new Answer() {
            @Override
            public Object event(String response) {
                return new ShareCodeDialResultEvent(response);
            }
        }));
    }

    /**
     * type 6 is a greeting to one person, 5 to a group; data.eventId is the new event.
     */
    public void publishAudioBlessing(String audioUrl, int type, long duration) {
        post("event/publishAudioBlessing", params("resourceUrl", audioUrl, "type", type,
                "resourceDuration", duration), toView(mView, 0));
    }

    /**
     * Title and password of a greeting; the answer carries channel and title back for sharing.
     */
    public void publishAudioBlessingProperties(long eventId, String title, String password, String channel) {
        post("event/audioBlessingProperties", params("eventId", eventId, "title", title, "password", password),
                toView(mView, 0, "channel", channel, "title", title));
    }
}
