/*
 * Turns a MESSAGE intent into a stored conversation row. onHandleIntent runs on the IntentService
 * worker thread and reads the peer's name, last message, category, upload id, status, uid and
 * avatar url from extras. It asks Storage for a conversation id built from the conversation_id
 * extra, then builds a Conversation marked as sent with no unread messages. SyncHelper inserts it,
 * and a non-null result is passed to publishResults.
 */
package com.teltenex.app.android.message;

import android.app.IntentService;
import android.content.Intent;

import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.Conversation;
import com.facebook.common.logging.FLog;

public class ConversationIntentService extends IntentService {

    /**
     * Action string the service checks; intents with any other action are ignored.
     */
    public static final String MESSAGE = "com.solderen.app.android.MESSAGE.receiver";

    public ConversationIntentService() {
        super("SyncConversationService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Any exception, including a NullPointerException from an intent without an action, is
        // caught here and reported only as a verbose log line.
        try {
            SyncHelper helper = SyncHelper.getInstance();
            if (workIntent.getAction().equals(MESSAGE)) {
                String clientId = workIntent.getStringExtra("conversation_id");
                String localKey = workIntent.getStringExtra("local_key");
                String conversationid = Storage.createConversation(clientId);
                String user_name = workIntent.getStringExtra("user_name");
                String lastMsg = workIntent.getStringExtra("last_msg");
                String category = workIntent.getStringExtra("category");
                String uploadId = workIntent.getStringExtra("upload_id");
                // Missing status and uid extras default to 0.
                int status = workIntent.getIntExtra("status", 0);
                long uid = workIntent.getLongExtra("uid", 0);
                String _pic_url = workIntent.getStringExtra("pic_url");
                Conversation c = new Conversation();
                c.setUserName(user_name);
                c.setTalker(uid);
                c.setContent(lastMsg);
                c.setAvatarUrl(_pic_url);
                c.setConversationId(conversationid);
                // A missing local_key is stored as an empty string rather than null.
                if (localKey == null) {
                    localKey = "";
                }
                c.setLocalKey(localKey);
                c.setStatus(status);
                c.setIsSend(1);
                c.setUploadId(uploadId);
                c.setType(category);
                c.setReserved("");
                c.setUnReadCount(0);
                // The row's update time is the wall-clock time at insertion, in milliseconds.
                c.setLastUpdatetime(System.currentTimeMillis());
                Conversation conversation = helper.insertConversation(c);
                if (conversation != null)
                    publishResults(conversation);
            }
        } catch (Exception e2) {
            FLog.v("SyncService", "can not sync data");
        }
    }

    private void publishResults(Conversation saveConversation) {
    }
}
