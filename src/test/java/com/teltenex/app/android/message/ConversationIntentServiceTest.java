/*
 * Drives ConversationIntentService directly with hand-built intents and reads the result back
 * through the SyncHelper singleton, checking how each extra lands in the stored Conversation. An
 * account is signed in before each test. The handle helper creates the service and runs its intent
 * handling at once, so assertions can follow straight after it returns.
 */
package com.teltenex.app.android.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.Conversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J69: a conversation inserted from the intent's extras. */
@RunWith(RobolectricTestRunner.class)
public class ConversationIntentServiceTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.signIn(TestSupport.backend().addAccount("13800000061", "pw", "Ann"), "13800000061");
    }

    private static void handle(Intent intent) {
        // Robolectric's handleIntent runs the service's intent handling on the calling thread, so
        // the conversation is already written when this returns and no waiting is needed.
        Robolectric.buildIntentService(ConversationIntentService.class, intent).create().handleIntent();
    }

    @Test
    public void theExtrasBecomeASentConversation() {
        handle(new Intent(ConversationIntentService.MESSAGE).putExtra("conversation_id", "client-7")
                .putExtra("local_key", "42").putExtra("user_name", "Bob").putExtra("last_msg", "hi there")
                .putExtra("category", "photo").putExtra("upload_id", "9").putExtra("status", 1)
                .putExtra("uid", 7L).putExtra("pic_url", "http://pic/b.jpg"));

        // The stored row is looked up by the "uid" extra (7), not by the "conversation_id" extra.
        Conversation stored = SyncHelper.getInstance().getConversation(7L);
        assertEquals("Bob", stored.getUserName());
        assertEquals("hi there", stored.getContent());
        // The service stores conversation_id after passing it through Storage.createConversation,
        // so the expected value is computed the same way rather than being the raw "client-7".
        assertEquals(Storage.createConversation("client-7"), stored.getConversationId());
        assertEquals("42", stored.getLocalKey());
        assertEquals("photo", stored.getType());
        assertEquals("9", stored.getUploadId());
        assertEquals("http://pic/b.jpg", stored.getAvatarUrl());
        assertEquals(1, (int) stored.getStatus());
        // Neither isSend nor the unread count comes from the extras; the service sets them for
        // this action, marking the conversation as sent with nothing unread.
        assertEquals(1, (int) stored.getIsSend());
        assertEquals(0, (int) stored.getUnReadCount());
    }

    @Test
    public void withoutLocalKeyTheKeyIsEmptyAndOtherActionsAreIgnored() {
        handle(new Intent(ConversationIntentService.MESSAGE).putExtra("conversation_id", "client-8").putExtra("uid", 8L));
        // With no local_key extra the key is stored as an empty string, not null.
        assertEquals("", SyncHelper.getInstance().getConversation(8L).getLocalKey());

        handle(new Intent("some.other.action").putExtra("uid", 9L));
        handle(new Intent().putExtra("uid", 9L));
        // Neither the foreign action nor the intent with no action stored anything for uid 9.
        assertNull(SyncHelper.getInstance().getConversation(9L));
    }
}
