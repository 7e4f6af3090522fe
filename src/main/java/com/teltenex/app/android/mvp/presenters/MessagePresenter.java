/*
 * Sends reply, counter, notification, chat and publish requests through the inherited post, and
 * keeps paging state (isLoading, hasMore, sessionContext) shared by the list methods. Paged lists
 * go through paged(), which adds the size and the token. Nothing in this class updates
 * sessionContext or hasMore from an answer, so callers must do that with the setters between
 * pages. Chat sends go through send(), which ties progress display and failures to the local
 * message id. Each bus event is built by an Answer that captures the ids and text it must carry
 * back.
 */
package com.teltenex.app.android.mvp.presenters;

import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.AudioCallReplyCompletedEvent;
import com.teltenex.app.android.event.NewYearHistoryListDataEvent;
import com.teltenex.app.android.event.NotificationListDataEvent;
import com.teltenex.app.android.event.NotificationListDataRefreshEvent;
import com.teltenex.app.android.event.VolleyEventCounterEvent;
import com.teltenex.app.android.event.VolleyEventLikesEvent;
import com.teltenex.app.android.event.VolleyMessageReplyCallBackCompletedEvent;
import com.teltenex.app.android.event.VolleyNormalMessageCallBackCompletedEvent;
import com.teltenex.app.android.event.VolleySessionInfoCompletedEvent;
import com.teltenex.app.android.event.VolleyTicketMessageCallBackCompletedEvent;
import com.teltenex.app.android.mvp.views.UICallBackView;

import org.json.JSONObject;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Replies, counters and likes of events, notifications, chat messages and publishing uploaded
 * stories. Lists and chat results are posted on the EventBus; publish results go to the view's
 * onCompleted with "localKey" (the local row) and "type" added, failures to showError(localKey).
 */
public class MessagePresenter extends VolleyPresenter {
    /**
     * Kept as a String because the parameter map holds only strings.
     */
    private static final String PAGE_SIZE = "20";

    /**
     * Shared by every request; showError receives a local message id, a local story key or 0,
     * depending on the call.
     */
    private UICallBackView mView;

    /**
     * Whether the view shows its loading indicator while a message is being sent.
     */
    private boolean mShowProgress;

    /**
     * Set to true by getReplyMessageList and getNewYearHistoryList and cleared only inside their
     * Answer, so if that Answer never runs, the flag stays set until setIsLoading(false) is
     * called.
     */
    private boolean isLoading = false;
    /**
     * Starts true; once a caller sets it to false, paged() stops sending the token.
     */
    private boolean hasMore = true;

    /**
     * Paging token from the last page; "" asks for the first page.
     */
    private String sessionContext = "";

    /**
     * showProgress is fixed for the presenter's lifetime and governs send() and replyAudioCall.
     */
    public MessagePresenter(UICallBackView view, boolean showProgress) {
        super("message");
        mView = view;
        mShowProgress = showProgress;
    }

    public void setSessionContext(String sessionContext) {
        this.sessionContext = sessionContext;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Adds size and, while there are more pages, the paging token.
     */
    private Map<String, String> paged(Map<String, String> params) {
        // Mutates and returns the same map that params() built, so callers can wrap the call
        // inline.
        params.put("size", PAGE_SIZE);
        // Both conditions are needed: with hasMore false and sessionContext "abc", the map ends as
        // {size: "20"} alone, which asks for a first page.
        if (hasMore && sessionContext.length() > 0) {
            params.put("context", sessionContext);
        }
        return params;
    }

    public void getReplyMessageList(String eventId) {
        isLoading = true;
        post("event/replies", paged(params("eventId", eventId)), toBus(mView, 0, new Answer() {
            @Override
            public Object event(String response) throws Exception {
                // Cleared before the JSON parse, so a malformed body still releases the loading
                // flag.
                isLoading = false;
                VolleyMessageReplyCallBackCompletedEvent event = new VolleyMessageReplyCallBackCompletedEvent();
                event.setJsonObject(new JSONObject(response));
                return event;
            }
        }));
    }

    public void getEventCounts(String eventId) {
        post("event/counts", params("eventId", eventId), toBus(mView, 0, new Answer() {
            @Override
            public Object event(String response) throws Exception {
                // new JSONObject throws on a malformed body; event is declared to throw for this
                // reason.
                return new VolleyEventCounterEvent(new JSONObject(response));
            }
        }));
    }

    public void getEventLikes(String eventId) {
        post("event/likes", params("eventId", eventId), toBus(mView, 0, new Answer() {
            @Override
            public Object event(String response) {
                return new VolleyEventLikesEvent(response);
            }
        }));
    }

    /**
     * Counts one view of the event; the answer is not used.
     */
    public void trickEvent(long eventId) {
        // A Callback with an empty onResponse: the view is never told about this request.
        post("event/trick", params("eventId", eventId), new Callback() {
            @Override
            void onResponse(String response) {
            }
        });
    }

    /**
     * Membership, hello tickets and follow state between the signed-in user and talkerUid.
     */
    public void getSessionInfo(long talkerUid) {
        post("message/sessionInfo", params("talker", talkerUid), toBus(mView, 0, new Answer() {
            @Override
            public Object event(String response) {
                return new VolleySessionInfoCompletedEvent(response);
            }
        }));
    }

    /**
     * New notifications of the signed-in user. When they cannot be fetched the lists reload what
     * is stored (NotificationListDataRefreshEvent).
     */
    public void getNotificationMessageList() {
        post("notification/list", params(), new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                // The answer is parsed here, before posting, so subscribers receive a JSONObject
                // and not text.
                EventBus.getDefault().post(new NotificationListDataEvent(new JSONObject(response)));
            }

            @Override
            void onFailure(String message) {
                // No error text reaches the user here; subscribers only reload the stored list.
                EventBus.getDefault().post(new NotificationListDataRefreshEvent());
            }
        });
    }

    public void getNewYearHistoryList() {
        isLoading = true;
        post("event/newYearHistory", paged(params()), toBus(mView, 0, new Answer() {
            @Override
            public Object event(String response) throws Exception {
                isLoading = false;
                return new NewYearHistoryListDataEvent(new JSONObject(response));
            }
        }));
    }

    /**
     * The answer carries data.position, the list position given here.
     */
    public void executeNewYearHistoryDelete(long eventId, final int position) {
        post("event/delete", params("eventId", eventId), new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                JSONObject json = new JSONObject(response);
                // Makes sure a data object exists before position is added: {"status":0} becomes
                // {"status":0,"data":{"position":3}} for position 3.
                if (json.optJSONObject("data") == null) {
                    json.put("data", new JSONObject());
                }
                json.getJSONObject("data").put("position", position);
                // The view receives the modified JSONObject, not the raw response string.
                mView.onCompleted(json);
            }

            @Override
            void onFailure(String message) {
                mView.showError(0, message);
            }
        });
    }

    /**
     * A chat send: the view shows progress while it runs (when asked to), and a failure is
     * reported against the local message row.
     */
    private void send(String path, Map<String, String> params, final long localMsgId, final Answer answer) {
        // Shown only when mShowProgress is set; only the success path below hides it, and the
        // failure path reports through showError instead.
        if (mShowProgress) {
            mView.showLoading();
        }
        post(path, params, new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                if (mShowProgress) {
                    mView.hideLoading();
                }
                // The event is built by the caller's Answer; if that Answer throws while parsing,
                // the exception leaves onResponse and nothing is posted.
                EventBus.getDefault().post(answer.event(response));
            }

            @Override
            void onFailure(String message) {
                // localMsgId lets the view mark the exact pending message as failed.
                mView.showError(localMsgId, message);
            }
        });
    }

    public void replyStoryEvent(final long localMsgId, long eventId, final String text, final long replyMsgId) {
        send("event/replyText", params("eventId", eventId, "content", text, "replyMsgId", replyMsgId),
                localMsgId, new Answer() {
                    @Override
                    public Object event(String response) throws Exception {
                        VolleyMessageReplyCallBackCompletedEvent event = new VolleyMessageReplyCallBackCompletedEvent();
                        // The local id, reply id and original text ride on the event so that
                        // subscribers can update the pending row without a lookup.
                        event.setLocalMsgId(localMsgId);
                        event.setReplyMsgId(replyMsgId);
                        event.setOriginalMessageBody(text);
                        event.setJsonObject(new JSONObject(response));
                        return event;
                    }
                });
    }

    /**
     * token: the one-time token of the message replied to, "" for a new chat.
     */
    public void sendNormalTextMessage(final long localMsgId, String talkerUid, String token, final String text,
                                      final long replyMsgId) {
        send("message/sendText", params("toUid", talkerUid, "msgToken", token, "content", text,
                "replyMsgId", replyMsgId), localMsgId, new Answer() {
            @Override
            public Object event(String response) throws Exception {
                VolleyNormalMessageCallBackCompletedEvent event = new VolleyNormalMessageCallBackCompletedEvent();
                event.setLocalId(localMsgId);
                event.setReplyMsgId(replyMsgId);
                event.setOriginalMessageBody(text);
                event.setJsonObject(new JSONObject(response));
                return event;
            }
        });
    }

    public void sendHelloTicketTextMessage(long localMsgId, String talkerUid, String token, String text,
                                           String ticketId, long replyMsgId) {
        // Text and audio ticket sends share ticketAnswer, so both post a
        // VolleyTicketMessageCallBackCompletedEvent carrying the ticket id.
        send("message/sendTicketText", params("toUid", talkerUid, "msgToken", token, "content", text,
                "ticketId", ticketId, "replyMsgId", replyMsgId), localMsgId,
                ticketAnswer(localMsgId, text, ticketId, replyMsgId));
    }

    public void sendHelloTicketAudioMessage(long localMsgId, String talkerUid, String token, String text,
                                            String ticketId, String audioUrl, long duration, long replyMsgId) {
        // Sends the same fields as the text variant, plus resourceUrl and resourceDuration.
        send("message/sendTicketAudio", params("toUid", talkerUid, "msgToken", token, "content", text,
                "ticketId", ticketId, "resourceUrl", audioUrl, "resourceDuration", duration,
                "replyMsgId", replyMsgId), localMsgId, ticketAnswer(localMsgId, text, ticketId, replyMsgId));
    }

    private Answer ticketAnswer(final long localMsgId, final String text, final String ticketId,
                                final long replyMsgId) {
        return new Answer() {
            @Override
            public Object event(String response) throws Exception {
                VolleyTicketMessageCallBackCompletedEvent event = new VolleyTicketMessageCallBackCompletedEvent();
                event.setLocalId(localMsgId);
                event.setReplyMsgId(replyMsgId);
                event.setTicketId(ticketId);
                event.setOriginalMessageBody(text);
                event.setJsonObject(new JSONObject(response));
                return event;
            }
        };
    }

    /**
     * Text reply to the voice event eventId.
     */
    public void replyAudioCall(String eventId, String text) {
        // Targets the voice event by its id; the other overload targets a user through msgToken
        // and talker.
        replyAudioCall(params("eventId", eventId, "content", text), text);
    }

    /**
     * Text reply to talkerUid; token is the one-time token of the voice message, or "".
     */
    public void replyAudioCall(String token, String text, long talkerUid) {
        replyAudioCall(params("msgToken", token, "talker", talkerUid, "content", text), text);
    }

    /**
     * A reply the server took is posted as an AudioCallReplyCompletedEvent carrying the text.
     */
    private void replyAudioCall(Map<String, String> params, final String text) {
        if (mShowProgress) {
            mView.showLoading();
        }
        post("message/replyAudioCall", params, new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                JSONObject json = new JSONObject(response);
                // A non-zero status is turned into an exception carrying the server's message:
                // {"status":3} throws before hideLoading and before any event is posted; a missing
                // status makes getInt throw too.
                if (json.getInt("status") != 0) {
                    throw new Exception(json.optString("message"));
                }
                if (mShowProgress) {
                    mView.hideLoading();
                }
                // Only the reply text is carried back; nothing from the response body goes on the
                // event.
                AudioCallReplyCompletedEvent event = new AudioCallReplyCompletedEvent();
                event.setReplyTextMessage(text);
                EventBus.getDefault().post(event);
            }

            @Override
            void onFailure(String message) {
                mView.showError(0, message);
            }
        });
    }

    /**
     * Story types 7 (voice) and 1 (video) publish as "audio" and "video", the others as "event".
     */
    public void publishStoryEvent(StoryEntity story) {
        long localKey = story.getStory().getId();
        // May be null; a null type, or any value other than 7 and 1, publishes as "event" (type 3,
        // for example, gives "event").
        Integer storyType = story.getStory().getType();
        String type = "event";
        if (storyType != null && storyType == 7) {
            type = "audio";
        } else if (storyType != null && storyType == 1) {
            type = "video";
        }
        // Reuses ApiPresenter.storyParams but posts to event/publish, and adds "type" so the view
        // can tell audio, video and event publishes apart.
        post("event/publish", ApiPresenter.storyParams(story),
                toView(mView, localKey, "localKey", localKey, "type", type));
    }

    public void replyPictureEvent(Long localStoryId, Long eventId, String desc, String resourceUrl) {
        // The "reply" type separates this answer from the publish, ticket and normal results that
        // reach the same onCompleted.
        post("event/replyPicture", params("eventId", eventId, "content", desc, "resourceUrl", resourceUrl),
                toView(mView, localStoryId, "localKey", localStoryId, "type", "reply"));
    }

    /**
     * A picture sent with the hello ticket ticketId to rootId.
     */
    public void replyHelloTicketPictureMessage(Long localStoryId, Long ticketId, Long rootId, String desc,
                                               String resourceUrl) {
        // rootId is sent as the recipient (toUid), and the answer is tagged "ticket".
        post("message/sendTicketPicture", params("ticketId", ticketId, "toUid", rootId, "content", desc,
                "resourceUrl", resourceUrl), toView(mView, localStoryId, "localKey", localStoryId, "type", "ticket"));
    }

    /**
     * token: the one-time token of the message replied to.
     */
    public void sendNormalPicktureMessage(Long localStoryId, Long rootId, String token, String desc,
                                          String resourceUrl) {
        // Tagged "normal" so the view can tell it from a ticket picture sent to the same user.
        post("message/sendPicture", params("toUid", rootId, "msgToken", token, "content", desc,
                "resourceUrl", resourceUrl), toView(mView, localStoryId, "localKey", localStoryId, "type", "normal"));
    }
}
