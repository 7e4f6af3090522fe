/*
 * Reacts to an upload-failure broadcast by marking the affected story as failed and telling
 * listeners. onReceive reads the story and upload ids, builds an UploaderManager and runs
 * UploadStoryThread directly. run asks ProviderUtils to record the story error, then, by story
 * type, pauses the related uploads. It marks the conversation or message as failed through
 * SyncHelper and posts a status event with status -1 on the default EventBus.
 */
package com.teltenex.app.android.provider.upload;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dao.StoryLocalRes;
import com.teltenex.app.android.event.UpdateConversationStatusEvent;
import com.teltenex.app.android.event.UpdateMessageStatusEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.provider.ProviderUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ErrorUploadBroadcastReceiver extends BroadcastReceiver {

    private Context mContext;
    /**
     * Set on every onReceive before the runnable runs; UploadStoryThread reads this field, not its
     * own copy.
     */
    private UploaderManager uploadManager;

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Bundle.getLong gives 0 for an absent key, so a missing id passes the negative check
        // below.
        long localStoryId = bundle.getLong("extra_upload_story_id");
        long uploadId = bundle.getLong("extra_upload_id");
        uploadManager = new UploaderManager(context.getContentResolver(), context.getPackageName());
        uploadManager.setAccessAllDownloads(true);

        if (uploadId < 0)
            return;
        mContext = context;
        UploadStoryThread uploadStoryThread = new UploadStoryThread(localStoryId, uploadId);
        // run is called directly, not through a Thread, so all error handling finishes inside
        // onReceive on the receiver's thread.
        uploadStoryThread.run();


    }

    private final class UploadStoryThread implements Runnable {
        private long localStoryId;
        private long currentUploadId;

        public UploadStoryThread(long localStoryId, long currentUploadId) {
            this.localStoryId = localStoryId;
            this.currentUploadId = currentUploadId;
        }

        @Override
        public void run() {
            // A null result skips all pausing and event posting.
            EventStory story = ProviderUtils.getInstance().publishStoryError(localStoryId);
            if (story != null) {
                // Types 1 and 2 are handled as conversations, 3 to 5 as messages; any other type
                // is left untouched.
                switch (story.getType()) {
                    case 1: {
                        // Pauses both the id from the broadcast and the request id recorded on the
                        // story.
                        uploadManager.pauseUpload(currentUploadId);
                        uploadManager.pauseUpload(story.getUploadRequestId());
                        long localFanKey = SyncHelper.getInstance().errorConversation(String.valueOf(localStoryId));
                        List<StoryLocalRes> localUploadReses = ProviderUtils.getInstance().getLocalUploadResByStoryId(localStoryId);
                        // Type 1 also pauses every local resource upload tied to the story, so
                        // none keeps sending after the failure.
                        for (StoryLocalRes localUploadRes : localUploadReses) {
                            long uploadId = localUploadRes.getUploadRequestId();
                            uploadManager.pauseUpload(uploadId);
                        }
                        UpdateConversationStatusEvent updateFanConversationStatusEvent = new UpdateConversationStatusEvent();
                        updateFanConversationStatusEvent.setLocalStoryId(localStoryId);
                        // Status -1 is posted in every failure branch here.
                        updateFanConversationStatusEvent.setStatus(-1);
                        updateFanConversationStatusEvent.setLocalKey(localFanKey);
                        EventBus.getDefault().post(updateFanConversationStatusEvent);
                        break;
                    }
                    case 2: {
                        uploadManager.pauseUpload(currentUploadId);
                        uploadManager.pauseUpload(story.getUploadRequestId());
                        long photoId = SyncHelper.getInstance().errorConversation(String.valueOf(localStoryId));
                        UpdateConversationStatusEvent updateConversationStatusEvent = new UpdateConversationStatusEvent();
                        updateConversationStatusEvent.setLocalStoryId(localStoryId);
                        updateConversationStatusEvent.setStatus(-1);
                        updateConversationStatusEvent.setLocalKey(photoId);
                        EventBus.getDefault().post(updateConversationStatusEvent);
                        break;
                    }
                    case 3:
                    case 4:
                    case 5: {
                        uploadManager.pauseUpload(currentUploadId);
                        uploadManager.pauseUpload(story.getUploadRequestId());
                        // Message types record the failure through errorMessageUpload instead of
                        // errorConversation; the returned local key identifies the message for
                        // subscribers.
                        long messageLocalKey = SyncHelper.getInstance().errorMessageUpload(String.valueOf(localStoryId));
                        UpdateMessageStatusEvent updateMessageStatusEvent = new UpdateMessageStatusEvent();
                        updateMessageStatusEvent.setLocalStoryId(localStoryId);
                        updateMessageStatusEvent.setTalker(Long.parseLong(story.getUid()));
                        updateMessageStatusEvent.setStatus(-1);
                        updateMessageStatusEvent.setLocalKey(messageLocalKey);
                        // The numeric type is sent as text, e.g. type 4 becomes "4".
                        updateMessageStatusEvent.setType(String.valueOf(story.getType()));
                        updateMessageStatusEvent.setTalker(story.getRootId());
                        updateMessageStatusEvent.setErrorMessage("文件上传出错.");
                        EventBus.getDefault().post(updateMessageStatusEvent);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
