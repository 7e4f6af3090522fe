/*
 * Exercises SyncHelper against a real database opened on the Robolectric application: storing
 * conversations and messages, reading messages by talker in pages, counting unread messages and
 * deleting. setUp clears the private static "me" field by reflection before initilize, and stores
 * UID under "extra_uid", which updateConversation copies into the conversation's uid as a string.
 * The two helpers build a Conversation or Message for one talker with fixed defaults, so each test
 * varies only the talker, content and creation time.
 */
package com.teltenex.app.android.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.dao.Message;
import com.teltenex.app.android.preference.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Conversations and messages of "solderen-message-db", through SyncHelper on the real schema.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncHelperTest {

    /**
     * UID is the signed-in user; TALKER is the other party, and conversations and messages are
     * both keyed by it.
     */
    private static final long UID = 7;
    private static final long TALKER = 501;

    private SyncHelper mHelper;

    @Before
    public void setUp() throws Exception {
        // The singleton keeps the first database it opened; each test gets one on its own
        // application.
        Field me = SyncHelper.class.getDeclaredField("me");
        me.setAccessible(true);
        // The field is static, so set takes a null target; clearing it makes initilize open a
        // fresh database.
        me.set(null, null);
        SyncHelper.initilize(RuntimeEnvironment.getApplication());
        mHelper = SyncHelper.getInstance();
        PreferenceUtils.putLong("extra_uid", UID);
    }

    private Conversation newConversation(long talker) {
        Conversation conversation = new Conversation();
        conversation.setTalker(talker);
        // isSend 0 marks the conversation as coming from the other party, the case in which
        // updateConversation counts it as unread.
        conversation.setIsSend(0);
        conversation.setStatus(0);
        conversation.setType("msg");
        // The id is derived from the talker the same way ConversationIntentService derives it from
        // its extra.
        conversation.setConversationId(Storage.createConversation(String.valueOf(talker)));
        conversation.setUserName("talker" + talker);
        conversation.setContent("hello");
        return conversation;
    }

    private long storeMessage(long talker, String content, long createTime) {
        Message message = new Message();
        message.setTalker(talker);
        message.setContent(content);
        message.setMsgType(0);
        message.setIsSend(0);
        message.setStatus(0);
        // createTime sets the order in which fetchMessagesByTalker returns messages.
        message.setCreateTime(createTime);
        return mHelper.storeMessage(message);
    }

    @Test
    public void storesAConversationWithMessagesAndReadsThemNewestFirst() {
        // With false as second argument the stored conversation comes back with its database id
        // assigned.
        Conversation conversation = mHelper.updateConversation(newConversation(TALKER), false);
        assertNotNull(conversation.getId());
        // The uid is the "extra_uid" preference, 7, stored as the string "7".
        assertEquals(String.valueOf(UID), mHelper.getConversation(TALKER).getUid());

        // Messages go in out of time order, so the check below proves sorting by createTime,
        // newest first, not insertion order.
        storeMessage(TALKER, "second", 2000);
        storeMessage(TALKER, "first", 1000);
        storeMessage(TALKER, "third", 3000);
        // A message for another talker must be filtered out: 3 results, not 4.
        storeMessage(TALKER + 1, "other talker", 4000);

        List<Message> messages = mHelper.fetchMessagesByTalker(TALKER);
        assertEquals(3, messages.size());
        assertEquals("third", messages.get(0).getContent());
        assertEquals("second", messages.get(1).getContent());
        assertEquals("first", messages.get(2).getContent());

        // With both paging arguments 2, the three newest-first messages split as [third, second]
        // and [first], so this page holds only "first".
        List<Message> secondPage = mHelper.fetchMessagesByTalker(TALKER, 2, 2);
        assertEquals(1, secondPage.size());
        assertEquals("first", secondPage.get(0).getContent());
    }

    @Test
    public void countsAndResetsUnreadMessages() {
        // A new conversation from someone else starts with one unread message, each further
        // update that does not open it adds one.
        mHelper.updateConversation(newConversation(TALKER), false);
        mHelper.updateConversation(newConversation(TALKER), false);
        mHelper.updateConversation(newConversation(TALKER + 1), false);
        // TALKER was updated twice without being opened, giving 2; TALKER + 1 once, giving 1; the
        // total over all conversations is 3.
        assertEquals(Integer.valueOf(2), mHelper.getConversation(TALKER).getUnReadCount());
        assertEquals(3, mHelper.summaryUnreadConversationMsg());

        Conversation read = mHelper.getConversation(TALKER);
        read.setUnReadCount(0);
        // The one-argument updateConversation stores the count as given, so setting 0 leaves only
        // the other conversation's 1.
        mHelper.updateConversation(read);
        assertEquals(1, mHelper.summaryUnreadConversationMsg());
    }

    @Test
    public void deletesConversationsByTalker() {
        Conversation conversation = mHelper.updateConversation(newConversation(TALKER), false);
        storeMessage(TALKER, "bye", 1000);
        mHelper.updateConversation(newConversation(TALKER + 1), false);

        // Deleting the conversation removes its messages as well.
        mHelper.deleteConversation(conversation);
        assertNull(mHelper.getConversation(TALKER));
        assertTrue(mHelper.fetchMessagesByTalker(TALKER).isEmpty());

        mHelper.deleteConversationByTalker(TALKER + 1);
        assertNull(mHelper.getConversation(TALKER + 1));
        // Both conversations are gone, so nothing is left to count as unread.
        assertEquals(0, mHelper.summaryUnreadConversationMsg());
    }
}
