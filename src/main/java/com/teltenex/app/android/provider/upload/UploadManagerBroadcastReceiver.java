/*
 * Handles upload broadcasts for a locally stored story. It marks the story as uploading, merges
 * its scenes, and routes the result by story type through a Handler to the message, channel-post
 * or production presenter. The receiver is also the view for those presenters, so results come
 * back to this same object through onCompleted, postChannelInfoDone, showError and
 * showErrorMessage. Those callbacks write the outcome through ProviderUtils and SyncHelper, post
 * status or share events on the default EventBus, and log an analytics event. Presenters, the
 * injected component and the context are kept in fields and created only while null, so one
 * receiver instance reuses them across broadcasts.
 */
package com.teltenex.app.android.provider.upload;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.CompletedPublishForShareEvent;
import com.teltenex.app.android.event.UpdateConversationStatusEvent;
import com.teltenex.app.android.event.UpdateMessageStatusEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.ChannelPostPresenter;
import com.teltenex.app.android.mvp.presenters.MessagePresenter;
import com.teltenex.app.android.mvp.presenters.ProductionPresenter;
import com.teltenex.app.android.mvp.views.IChannelPostView;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.StringUtils;
import com.solderen.app.android.presentation.di.components.BroadcastReceiverComponent;
import com.solderen.app.android.presentation.di.components.DaggerBroadcastReceiverComponent;
import com.solderen.app.android.presentation.di.modules.BroadcastReceiverModule;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.json.JSONObject;

public class UploadManagerBroadcastReceiver extends BroadcastReceiver implements
        UICallBackView, IChannelPostView {

    /**
     * Context from the latest accepted broadcast. getContext and the analytics calls use it, so it
     * stays null until onReceive has passed its checks once.
     */
    private Context mContext;
    /**
     * Created on the first accepted broadcast with this receiver as its view, then reused.
     */
    private MessagePresenter apiPresenter;
    /**
     * Built once per receiver instance; its only use here is to inject channelPostPresenter.
     */
    private BroadcastReceiverComponent mBroadcastReceiverComponent;
    /**
     * Publishes type 6 stories. It is created lazily, like apiPresenter.
     */
    private ProductionPresenter productionPresenter;

    /**
     * Filled by the Dagger component in onReceive and null until then, so the attachView call
     * there must follow the injection.
     */
    @Inject
    ChannelPostPresenter channelPostPresenter;

    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without the extra_upload_level extra are ignored entirely.
        if (intent.hasExtra("extra_upload_level")) {
            Bundle bundle = intent.getExtras();
            long localStoryId = bundle.getLong("extra_upload_story_id");
            // Bundle.getLong returns 0 for a missing key, so a broadcast without extra_upload_id
            // still passes the non-negative check below. Only an explicit negative id stops
            // processing.
            long downloadId = bundle.getLong("extra_upload_id");
            if (downloadId >= 0) {
                mContext = context;
                if(apiPresenter == null)
                    apiPresenter = new MessagePresenter(this, false);

                // The component is built from the application component held by DouDouApplication,
                // and inject fills channelPostPresenter, which the attachView call below
                // dereferences.
                if(mBroadcastReceiverComponent == null) {
                    mBroadcastReceiverComponent = DaggerBroadcastReceiverComponent.builder()
                            .broadcastReceiverModule(new BroadcastReceiverModule(this))
                            .applicationComponent(((DouDouApplication)DouDouApplication.getContext()).getApplicationComponent())
                            .build();
                    mBroadcastReceiverComponent.inject(this);
                }

                if (productionPresenter == null) {
                    productionPresenter = new ProductionPresenter(this);
                }
                // Attached on every accepted broadcast, after injection, so the presenter has this
                // receiver as its view.
                channelPostPresenter.attachView(this);
                // run is called directly, so loading, marking and merging the story happen on the
                // thread delivering the broadcast. Publishing is deferred, because the runnable
                // only queues messages on mHandler.
                new UploadStoryThread(localStoryId).run();
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the receiver, and sendMessage
     * only queues, so each dispatch below runs after onReceive has returned. Every message carries
     * the merged StoryEntity under the key data.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Codes come from UploadStoryThread. Story types 1, 2 and 8 all use code 1, and types
            // 3 to 7 use their own number, so case 1 must branch again on the story type.
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    StoryEntity storyEntity = ( StoryEntity ) bundle.getSerializable("data");

                    // Types 1 and 2 both arrive as code 1; the presenter publishes type 1 as video.
                    if(storyEntity.getStory().getType() == 1){
                        apiPresenter.publishStoryEvent(storyEntity);
                    } else if(storyEntity.getStory().getType() == 2){
                        apiPresenter.publishStoryEvent(storyEntity);
                        // Type 2 takes the same publish call as type 1 and is additionally logged
                        // as Pic_comment.
                        MobclickAgent.onEvent(mContext, "Pic_comment");
                    } else if(storyEntity.getStory().getType() == 8) {
                        // Type 8 goes to the channel post presenter instead. It uses the channel
                        // id saved in preferences (0 if none) and passes the story's id as the
                        // last argument.
                        long channelId = PreferenceUtils.getLong("extra_channel_id", 0L);
                        channelPostPresenter.postChannelInfo(channelId, 1,
                                storyEntity.getStory().getResourceUrl(),
                                storyEntity.getStory().getParentId(),
                                3,
                                storyEntity.getStory().getCoverUrl(),
                                storyEntity.getStory().getTitle(),
                                0L,
                                0L,
                                storyEntity.getStory().getDesc(),
                                storyEntity.getStory().getReserved(),
                                storyEntity.getStory().getId());
                        MobclickAgent.onEvent(mContext, "Call_video");
                    } else if(storyEntity.getStory().getType() == 7) {
                        apiPresenter.publishStoryEvent(storyEntity);
                        MobclickAgent.onEvent(mContext, "Call_comment");
                    }
                    break;
                case 3:
                    Bundle bundleA = msg.getData();
                    StoryEntity phEntity = ( StoryEntity ) bundleA.getSerializable("data");
                    EventStory phES = phEntity.getStory();
                    // Type 3 is sent as a picture reply tied to the story's event id.
                    apiPresenter.replyPictureEvent(phES.getId(), phES.getEventId(), phES.getDesc(), phES.getResourceUrl());
                    break;
                case 4:
                    Bundle bundleT = msg.getData();
                    StoryEntity ticketEntity = ( StoryEntity ) bundleT.getSerializable("data");
                    EventStory es = ticketEntity.getStory();
                    // Type 4 also passes the story's root id along with its event id.
                    apiPresenter.replyHelloTicketPictureMessage(es.getId(), es.getEventId(),
                            es.getRootId(), es.getDesc(), es.getResourceUrl());
                    break;
                case 5:
                    Bundle b = msg.getData();
                    StoryEntity entity = ( StoryEntity ) b.getSerializable("data");
                    EventStory es0 = entity.getStory();
                    // Type 5 is sent as a normal picture message using the root id and the
                    // reserved field, without an event id.
                    apiPresenter.sendNormalPicktureMessage(es0.getId(), es0.getRootId(), es0.getReserved(), es0.getDesc(),
                            es0.getResourceUrl());
                    break;
                case 6:
                    Bundle bundleP = msg.getData();
                    StoryEntity phoAlbum = ( StoryEntity ) bundleP.getSerializable("data");
                    // Example: a story with three scenes is published as type 2, and one with a
                    // single scene as type 1. The list is non-empty here because UploadStoryThread
                    // dispatches only when there is at least one scene.
                    int type = 1; // single pic
                    if(phoAlbum.getEventSceneList().size() > 1) {
                        type = 2; // album
                    }
                    productionPresenter.publicProduction(phoAlbum, type);
                    break;
                case 7:
                    Bundle audioBundle = msg.getData();
                    StoryEntity audioEntity = ( StoryEntity ) audioBundle.getSerializable("data");
                    // Type 7 stories arrive on their own code and are published like types 1 and
                    // 2.
                    apiPresenter.publishStoryEvent(audioEntity);
                    break;
            }
        }
    };

    @Override
    public Context getContext() {
        // Null before the first accepted broadcast, since only onReceive sets it.
        return mContext;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Only positive keys touch storage. The status event is posted so subscribers of
     * UpdateConversationStatusEvent see this failure.
     */
    @Override
    public void showError(long localKey, String error) {
        if(localKey > 0){
            ProviderUtils.getInstance().publishStoryError(localKey);
            // The conversation record is keyed by the story id as a string, the same form
            // onApiExecuteCompleted passes to completedConversation on success.
            SyncHelper.getInstance().errorConversation(String.valueOf(localKey));
            UpdateConversationStatusEvent updateConversationStatusEvent1 = new UpdateConversationStatusEvent();
            updateConversationStatusEvent1.setLocalStoryId(localKey);
            // -1 marks failure on this event; the success paths set 0.
            updateConversationStatusEvent1.setStatus(-1);
            EventBus.getDefault().post(updateConversationStatusEvent1);
        }
    }

    @Override
    public void hideError() {

    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void showProgress(int progress, String progressDesc) {

    }

    @Override
    public void onCompleted(JSONObject json) {
        // Every presenter result delivered here is parsed in one place by onApiExecuteCompleted.
        onApiExecuteCompleted(json);
    }

    @Override
    public void showErrorMessage(long key, String message) {
        // Non-positive keys are ignored. The failure is recorded against the saved channel, not a
        // story, so the event carries the channel id and the key returned by errorChannel but no
        // local story id.
        if(key > 0){
            long channelId = PreferenceUtils.getLong("extra_channel_id", 0L);
            long localKey = SyncHelper.getInstance().errorChannel(channelId);
            UpdateConversationStatusEvent updateConversationStatusEvent1 = new UpdateConversationStatusEvent();
            updateConversationStatusEvent1.setStatus(-1);
            updateConversationStatusEvent1.setPostId(0L);
            updateConversationStatusEvent1.setLocalKey(localKey);
            updateConversationStatusEvent1.setChannelId(channelId);
            EventBus.getDefault().post(updateConversationStatusEvent1);
            MobclickAgent.onEvent(mContext, "Publish_Error");
        }
    }

    @Override
    public void postChannelInfoDone(long storyId, long postId) {
        // A positive postId means the channel post succeeded. Zero or negative takes the failure
        // branch, which marks the story, channel and conversation as errored.
        if(postId > 0){
            // The returned story is dereferenced below without a check, so the local story must
            // still exist.
            EventStory eventStory = ProviderUtils.getInstance().publishStory(storyId, postId);

            long channelId = PreferenceUtils.getLong("extra_channel_id", 0L);
            // The channel record is completed with the story title, and the key it returns goes
            // into the status event so subscribers can find that channel entry.
            long localKey = SyncHelper.getInstance().completedChannelStatus(channelId, eventStory.getTitle());
            SyncHelper.getInstance().completedConversation(String.valueOf(storyId), "", "");
            MobclickAgent.onEvent(mContext, "Publish_Completed");
            UpdateConversationStatusEvent updateConversationStatusEvent = new UpdateConversationStatusEvent();
            updateConversationStatusEvent.setLocalStoryId(storyId);
            // Both the local and the remote story id are set to storyId here; postId is sent
            // separately.
            updateConversationStatusEvent.setRemoteStoryId(storyId);
            updateConversationStatusEvent.setStatus(0);
            updateConversationStatusEvent.setChannelId(channelId);
            updateConversationStatusEvent.setPostId(postId);
            updateConversationStatusEvent.setLocalKey(localKey);
            EventBus.getDefault().post(updateConversationStatusEvent);
            // Share code 3 is the same code onApiExecuteCompleted uses for video conversations.
            CompletedPublishForShareEvent cpse = new CompletedPublishForShareEvent(postId, 3);
            cpse.setTitle(eventStory.getTitle());
            cpse.setCoverImageUrl(eventStory.getCoverUrl());
            cpse.setPostId(postId);
            cpse.setChannelId(channelId);
            EventBus.getDefault().post(cpse);
        } else {
            // Failure posts status -1 with postId 0, carrying both the story id and the channel
            // key, so either record can be updated by subscribers.
            long channelId = PreferenceUtils.getLong("extra_channel_id", 0L);
            ProviderUtils.getInstance().publishStoryError(storyId);
            long localKey = SyncHelper.getInstance().errorChannel(channelId);
            SyncHelper.getInstance().errorConversation(String.valueOf(storyId));
            UpdateConversationStatusEvent updateConversationStatusEvent1 = new UpdateConversationStatusEvent();
            updateConversationStatusEvent1.setLocalStoryId(storyId);
            updateConversationStatusEvent1.setStatus(-1);
            updateConversationStatusEvent1.setPostId(0L);
            updateConversationStatusEvent1.setLocalKey(localKey);
            updateConversationStatusEvent1.setChannelId(channelId);
            EventBus.getDefault().post(updateConversationStatusEvent1);
            MobclickAgent.onEvent(mContext, "Publish_Error");
        }
    }

    /**
     * Expects status, localKey and type at the top level. A missing key or a wrong value type
     * throws, and the catch at the end only logs it. Status 0 means success. A null json or an
     * unrecognised type does nothing.
     */
    public void onApiExecuteCompleted(JSONObject json) {
        if (json != null) {
            try {

                int status = json.getInt("status");
                Long localStoryId = json.getLong("localKey");
                String type = json.getString("type");

                // Conversation-style types report through the conversation records and
                // UpdateConversationStatusEvent. The three message-style types below use the
                // message-upload records and UpdateMessageStatusEvent instead.
                if (type.equals("event") || type.equals("audio") || type.equals("video")) {
                    if (status == 0) {
                        // The remote id comes from data.eventId. A missing data object or key
                        // throws before anything has been written.
                        Long remoteStoryId = json.getJSONObject("data").getLong("eventId");
                        String msgId = json.getJSONObject("data").getString("msgId");
                        Log.d("onEventBackgroundThread update publish");
                        // publishStory links the local story to the remote id and returns it. The
                        // result is dereferenced without a null check.
                        EventStory eventStory = ProviderUtils.getInstance().publishStory(localStoryId, remoteStoryId);
                        String imageUrl = eventStory.getCoverUrl();

                        // Video keeps the cover URL even when it is empty, and the other types
                        // fall back to the resource URL. Example: an event with an empty cover and
                        // a resource URL shares the resource URL as its image.
                        if(type.equals("video"))
                            imageUrl = eventStory.getCoverUrl();
                        else {
                            if (StringUtils.isEmpty(imageUrl))
                                imageUrl = eventStory.getResourceUrl();
                        }

                        // The key returned by completedConversation is put in the status event so
                        // subscribers can locate the conversation entry.
                        long localKey = SyncHelper.getInstance().completedConversation(localStoryId.toString(), remoteStoryId.toString(), imageUrl);
                        MobclickAgent.onEvent(mContext, "Publish_Completed");

                        UpdateConversationStatusEvent updateConversationStatusEvent = new UpdateConversationStatusEvent();
                        updateConversationStatusEvent.setLocalStoryId(localStoryId);
                        updateConversationStatusEvent.setRemoteStoryId(remoteStoryId);
                        updateConversationStatusEvent.setStatus(0);
                        updateConversationStatusEvent.setLocalKey(localKey);
                        EventBus.getDefault().post(updateConversationStatusEvent);
                        // Share codes: event 1, audio 2, video 3.
                        if(type.equals("event"))
                            EventBus.getDefault().post(new CompletedPublishForShareEvent(remoteStoryId, 1));
                        else if(type.equals("audio"))
                            EventBus.getDefault().post(new CompletedPublishForShareEvent(remoteStoryId, 2));
                        else if(type.equals("video"))
                            EventBus.getDefault().post(new CompletedPublishForShareEvent(remoteStoryId, 3));
                    } else {
                        // Failure marks the story and the conversation as errored and posts -1;
                        // the server status is not passed on in this branch.
                        ProviderUtils.getInstance().publishStoryError(localStoryId);
                        long localKey = SyncHelper.getInstance().errorConversation(String.valueOf(localStoryId));
                        UpdateConversationStatusEvent updateConversationStatusEvent1 = new UpdateConversationStatusEvent();
                        updateConversationStatusEvent1.setLocalStoryId(localStoryId);
                        updateConversationStatusEvent1.setStatus(-1);
                        updateConversationStatusEvent1.setLocalKey(localKey);
                        EventBus.getDefault().post(updateConversationStatusEvent1);
                        MobclickAgent.onEvent(mContext, "Publish_Error");
                    }
                } else if (type.equals("reply")) {  //for reply event
                	if(0==status){
                		// The reply branch reads its remote id from data.eventId, while ticket and
                		// normal read data.conversationId.
                		Long remoteStoryId = json
                				.getJSONObject("data").getLong("eventId");
                		String msgId = json.getJSONObject("data").getString("msgId");
                        Log.d("onEventBackgroundThread update publish");
                		EventStory eventStory = ProviderUtils.getInstance()
                				.publishStory(localStoryId, remoteStoryId);
                        // A null parent id is passed as 0. This branch keys the upload by the id
                        // of the story returned from publishStory, where ticket and normal pass
                        // localStoryId.
                        long localKey = SyncHelper.getInstance().completedMessageUpload(String.valueOf(eventStory.getId()), msgId, eventStory.getResourceUrl(), eventStory.getParentId() == null ? 0 : eventStory.getParentId());
                		UpdateMessageStatusEvent updateMessageStatusEvent = new UpdateMessageStatusEvent();
                		updateMessageStatusEvent.setLocalStoryId(localStoryId);
                		updateMessageStatusEvent.setRemoteStoryId(remoteStoryId);
                		updateMessageStatusEvent.setStatus(0);
                        updateMessageStatusEvent.setType(type);
                        updateMessageStatusEvent.setLocalKey(localKey);
                        updateMessageStatusEvent.setTalker(eventStory.getRootId());
                        updateMessageStatusEvent.setMsgReplyId(eventStory.getParentId());
                        EventBus.getDefault().post(updateMessageStatusEvent);
                	}else{
                	    // Sync and event happen only when publishStoryError returns a story, since
                	    // the event's talker is taken from its root id.
                	    EventStory es = ProviderUtils.getInstance()
                			.publishStoryError(localStoryId);
                        if(es != null){  //reply publish error
                            long localKey = SyncHelper.getInstance().errorMessageUpload(String.valueOf(localStoryId));
                            UpdateMessageStatusEvent updateMessageStatusEvent = new UpdateMessageStatusEvent();
                            updateMessageStatusEvent.setLocalStoryId(localStoryId);
                            updateMessageStatusEvent.setTalker(es.getRootId());
                            // Message failures carry the server status itself rather than -1, and
                            // the message field, or an empty string when it is absent.
                            updateMessageStatusEvent.setStatus(status);
                            updateMessageStatusEvent.setLocalKey(localKey);
                            updateMessageStatusEvent.setType(type);
                            updateMessageStatusEvent.setErrorMessage(json.has("message") ? json.getString("message") : "");
                            EventBus.getDefault().post(updateMessageStatusEvent);
                            MobclickAgent.onEvent(mContext, "Publish_Error");
                        }
					}
				} else if(type.equals("ticket")){ //for ticket event
                	if(0==status){
                		Long remoteStoryId = json
                				.getJSONObject("data").getLong("conversationId");
                		String msgId = json.getJSONObject("data").getString("msgId");
                        Log.d("onEventBackgroundThread update publish");
                		EventStory eventStory = ProviderUtils.getInstance()
                				.publishStory(localStoryId, remoteStoryId);
                		long localKey = SyncHelper.getInstance().completedMessageUpload(String.valueOf(localStoryId), msgId, eventStory.getResourceUrl(), eventStory.getParentId() == null ? 0 : eventStory.getParentId());
                		UpdateMessageStatusEvent updateMessageStatusEvent = new UpdateMessageStatusEvent();
                		updateMessageStatusEvent.setLocalStoryId(localStoryId);
                		updateMessageStatusEvent.setRemoteStoryId(remoteStoryId);
                		// status is 0 in this branch, so the posted value matches the 0 set
                		// explicitly by the reply branch.
                		updateMessageStatusEvent.setStatus(status);
                        updateMessageStatusEvent.setLocalKey(localKey);
                        updateMessageStatusEvent.setType(type);
                        updateMessageStatusEvent.setTalker(eventStory.getRootId());
                        updateMessageStatusEvent.setMsgReplyId(eventStory.getParentId());
                        EventBus.getDefault().post(updateMessageStatusEvent);

                	}else{
                		EventStory es = ProviderUtils.getInstance()
                				.publishStoryError(localStoryId);
                		// Unlike reply and normal, the sync error is recorded before the null
                		// check, so it happens even when no story comes back. Only the event and
                		// the analytics call depend on es.
                		long localKey = SyncHelper.getInstance().errorMessageUpload(String.valueOf(localStoryId));
                        if(es != null){
                            UpdateMessageStatusEvent updateMessageStatusEvent = new UpdateMessageStatusEvent();
                            updateMessageStatusEvent.setLocalStoryId(localStoryId);
                            updateMessageStatusEvent.setTalker(es.getRootId());
                            updateMessageStatusEvent.setStatus(status);
                            updateMessageStatusEvent.setLocalKey(localKey);
                            updateMessageStatusEvent.setErrorMessage(json.has("message") ? json.getString("message") : "");
                            // The type is set before the event is posted.
                            updateMessageStatusEvent.setType(type);
                            EventBus.getDefault().post(updateMessageStatusEvent);
                            MobclickAgent.onEvent(mContext, "Publish_Error");
                        }
                	}
                } else if(type.equals("normal")){
                    // Normal messages follow the ticket pattern: the remote id comes from
                    // data.conversationId, and the upload is keyed by localStoryId.
                    if(status == 0){ //for normal event publish
                        Long remoteStoryId = json
                                .getJSONObject("data").getLong("conversationId");
                        String msgId = json.getJSONObject("data").getString("msgId");
                        Log.d("onEventBackgroundThread update publish");
                        EventStory eventStory = ProviderUtils.getInstance()
                                .publishStory(localStoryId, remoteStoryId);

                        // Unboxing a null parent id would throw, so it defaults to 0 for the sync
                        // call. The event still receives the raw value, which may be null.
                        long parentId = 0;
                        if(eventStory.getParentId() != null){
                            parentId = eventStory.getParentId();
                        }
                        long localKey = SyncHelper.getInstance().completedMessageUpload(String.valueOf(localStoryId), msgId, eventStory.getResourceUrl(), parentId);
                        UpdateMessageStatusEvent updateMessageStatusEvent = new UpdateMessageStatusEvent();
                        updateMessageStatusEvent.setLocalStoryId(localStoryId);
                        updateMessageStatusEvent.setRemoteStoryId(remoteStoryId);
                        updateMessageStatusEvent.setStatus(status);
                        updateMessageStatusEvent.setLocalKey(localKey);
                        updateMessageStatusEvent.setType(type);
                        updateMessageStatusEvent.setMsgReplyId(eventStory.getParentId());
                        updateMessageStatusEvent.setTalker(eventStory.getRootId());
                        EventBus.getDefault().post(updateMessageStatusEvent);
                    } else{
                        EventStory es = ProviderUtils.getInstance()
                                .publishStoryError(localStoryId);
                        if(es != null){
                            long localKey = SyncHelper.getInstance().errorMessageUpload(String.valueOf(localStoryId));
                            UpdateMessageStatusEvent updateMessageStatusEvent = new UpdateMessageStatusEvent();
                            updateMessageStatusEvent.setLocalStoryId(localStoryId);
                            updateMessageStatusEvent.setTalker(es.getRootId());
                            updateMessageStatusEvent.setStatus(status);
                            updateMessageStatusEvent.setLocalKey(localKey);
                            updateMessageStatusEvent.setType(type);
                            updateMessageStatusEvent.setErrorMessage(json.has("message") ? json.getString("message") : "");
                            EventBus.getDefault().post(updateMessageStatusEvent);
                            MobclickAgent.onEvent(mContext, "Publish_Error");
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including JSON errors and null stories, ends here. Whatever was
                // written or posted before the throw stays in place.
                Log.e("onEventBackgroundThread update publish" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * A Runnable, not a Thread: it does its work wherever run is called and hands the merged story
     * to mHandler.
     */
    private final class UploadStoryThread implements Runnable {

        private long localStoryId;

        public UploadStoryThread(long localStoryId) {
            this.localStoryId = localStoryId;
        }

        @Override
        public void run() {
            // A story that no longer exists is skipped, and nothing is sent.
            EventStory story = ProviderUtils.getInstance()
                    .loadEventStory(localStoryId);
            if (story != null) {
                // The story is saved as uploading before its scenes are merged. It stays uploading
                // if nothing is dispatched below.
                story.setStatus("uploading");
                ProviderUtils.getInstance().updateEventStory(story);

                Log.d("onEventBackgroundThread  mergerStorySceneResUrl");
                StoryEntity storyEntity = ProviderUtils.getInstance().mergerStorySceneResUrl(localStoryId);
                // Dispatch requires at least one scene and a status of uploading or error. Any
                // other status, or an empty scene list, sends nothing.
                if(storyEntity.getEventSceneList().size() > 0 && (storyEntity.getStory().getStatus().equals("uploading") || storyEntity.getStory().getStatus().equals("error"))){
                    // Each branch wraps the merged entity under data in a fresh Message; only the
                    // what code differs.
                    if(story.getType() == 1 || story.getType() == 2){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", storyEntity);
                        Message message = new Message();
                        message.what = 1;
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else if(story.getType() == 3){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", storyEntity);
                        Message message = new Message();
                        message.what = 3;
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else if(story.getType() == 4){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", storyEntity);
                        Message message = new Message();
                        message.what = 4;
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else if(story.getType() == 5){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", storyEntity);
                        Message message = new Message();
                        message.what = 5;
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else if(story.getType() == 6){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", storyEntity);
                        Message message = new Message();
                        message.what = 6;
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else if(story.getType() == 7){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", storyEntity);
                        Message message = new Message();
                        message.what = 7;
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else if(story.getType() == 8){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", storyEntity);
                        Message message = new Message();
                        message.what = 1;
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                }
            }
        }
    }

}
