/*
 * Tests the chat screen opened as from an event's detail, with a conversation for a second
 * account. setUp clears EventBus's default instance, creates two accounts and signs in as the
 * first. It then registers the test, so its two onEvent handlers count answers. open builds the
 * screen and waits until both the hello-ticket and session-info events have arrived. Tests type
 * and send, tap the reply and ticket buttons, post events, or store received messages through
 * SyncHelper before opening. They check the adapter's rows, the stored messages, the conversation
 * summary, toasts and started intents. tearDown takes any opened screen through pause, stop and
 * destroy.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.adapter.ChattingMessageAdapter;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.dao.Message;
import com.teltenex.app.android.event.PickupReplySingleImageEvent;
import com.teltenex.app.android.event.UnusedHelloTicketEvent;
import com.teltenex.app.android.event.VolleySessionInfoCompletedEvent;
import com.teltenex.app.android.fragments.ChattingFragment;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

import de.greenrobot.event.EventBus;

/** J41: chatting with a user, opened from an event's detail (text, photo, audio, tickets, likes). */
@RunWith(RobolectricTestRunner.class)
public class ChatingActivityTest {
    private BackendStandIn mServer;
    private long mMe;
    private long mTalker;
    private ActivityController<ChatingActivity> mController;
    private ChatingActivity mChat;
    /**
     * Counts the answers open waits for. JUnit builds a new test instance per test, so it starts
     * at 0 each time.
     */
    private int mAnswers;

    /**
     * Counts toward the two answers open waits for.
     */
    public void onEvent(UnusedHelloTicketEvent event) {
        mAnswers++;
    }

    public void onEvent(VolleySessionInfoCompletedEvent event) {
        mAnswers++;
    }

    @Before
    public void setUp() throws Exception {
        // Setting EventBus's private static defaultInstance to null makes getDefault build a new
        // bus, so subscribers left by earlier tests are dropped. This must happen before the
        // register call below.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        mServer = TestSupport.backend();
        mMe = mServer.addAccount("13800000041", "pw", "Me");
        mTalker = mServer.addAccount("13800000042", "pw", "Talker");
        TestSupport.signIn(mMe, "13800000041");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Only tests that called open have a controller to take down.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /** Opens the chat as the event detail does, and waits for the session and ticket answers. */
    private void open() throws Exception {
        // The conversation carries what the event detail passes: nothing unread, an empty avatar
        // and content, and an id from Storage.createConversation for the talker's uid as text.
        Conversation conversation = new Conversation();
        conversation.setIsSend(0);
        conversation.setUnReadCount(0);
        conversation.setStatus(0);
        conversation.setTalker(mTalker);
        conversation.setUserName("Talker");
        conversation.setAvatarUrl("");
        conversation.setContent("");
        conversation.setLastUpdatetime(System.currentTimeMillis());
        conversation.setConversationId(Storage.createConversation(String.valueOf(mTalker)));
        // fromDetail is true, as when opened from an event's detail. talker and extra_conversation
        // both point at the second account.
        Intent intent = new Intent().putExtra("talker", mTalker).putExtra("fromDetail", true)
                .putExtra("extra_conversation", conversation);
        mController = Robolectric.buildActivity(ChatingActivity.class, intent).setup();
        mChat = mController.get();
        // The screen is used only once both the ticket and session answers are in.
        TestSupport.waitFor(() -> mAnswers == 2);
    }

    private ChattingFragment fragment() {
        return (ChattingFragment) mChat.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Rows are what the chat list's adapter holds. stored reads what SyncHelper kept for the
     * talker, so the tests can compare the screen with storage.
     */
    private List<Message> rows() {
        return ((ChattingMessageAdapter) ((RecyclerView) mChat.findViewById(R.id.chatting_history_lv))
                .getAdapter()).getMovieList();
    }

    private List<Message> stored() {
        return SyncHelper.getInstance().fetchMessagesByTalker(mTalker);
    }

    private void type(String text) {
        ((EditText) mChat.findViewById(R.id.chatting_content_et)).setText(text);
        TestSupport.tap(mChat.findViewById(R.id.chatting_send_btn));
    }

    private String tickets() {
        return ((TextView) mChat.findViewById(R.id.text_ticket_type_desc)).getText().toString();
    }

    /**
     * Stores an incoming message from the talker, age milliseconds old, before the screen opens.
     * isSend 0 marks it received, and reserved is set per test, which the likes test uses to tell
     * rows apart.
     */
    private Message received(int msgType, String reserved, long age) {
        Message message = new Message();
        message.setTalker(mTalker);
        message.setMsgType(msgType);
        message.setMsgSubType(0);
        message.setIsSend(0);
        message.setStatus(1);
        message.setContent("from talker");
        message.setReserved(reserved);
        message.setMsgSvrId("s1");
        message.setIsShowTimer(0);
        message.setCreateTime(System.currentTimeMillis() - age);
        SyncHelper.getInstance().storeMessage(message);
        return message;
    }

    @Test
    public void aTextToAFollowerIsDeliveredAndKept() throws Exception {
        // With the talker following this account, the screen opens with the private-chat toast and
        // the reply bar already shown. With tickets and no follow, the bar starts hidden.
        mServer.follow(mTalker, mMe);
        open();
        assertEquals(mChat.getString(R.string.tips_chatting_with_private), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mChat.findViewById(R.id.cnt_reply).getVisibility());
        TestSupport.tap(mChat.findViewById(R.id.cnt_reply_text));
        type("hello there");
        // Sending shows the tools panel again. The keyboard comes up from a timer after the tap;
        // the panel is hidden through the main thread, so while the keyboard is waited for
        // without running the main looper, the panel stays shown.
        View panel = ReflectionHelpers.<WeakReference<View>>getField(
                ReflectionHelpers.getField(fragment(), "mViewStubMore"), "mInflatedViewRef").get();
        // The loop ends on whichever comes first, the keyboard showing or 10 seconds passing. It
        // does not fail on time, and the panel check runs either way.
        InputMethodManager keyboard = (InputMethodManager) mChat.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (long end = System.currentTimeMillis() + 10000; !shadowOf(keyboard).isSoftInputVisible()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The sent text shows as one row and is stored. A non-empty server id on the stored
        // message shows the backend accepted it.
        TestSupport.waitFor(() -> rows().size() == 1);
        TestSupport.waitFor(() -> !stored().isEmpty() && !stored().get(0).getMsgSvrId().isEmpty());
        assertEquals("hello there", stored().get(0).getContent());
        assertEquals(0, (int) stored().get(0).getStatus());
        // The conversation summary takes the text just sent.
        assertEquals("hello there", SyncHelper.getInstance().getConversation(mTalker).getContent());
    }

    @Test
    public void aReplyTheServerRefusesIsMarkedFailed() throws Exception {
        mServer.follow(mTalker, mMe);
        // A received message of type 5 is stored before opening, so it is the one row the reply
        // below answers.
        received(5, "stale-token", 0);
        open();
        TestSupport.waitFor(() -> rows().size() == 1);
        // The fragment's click handler is called directly on row 0, and the text typed next goes
        // out as a reply to that message.
        fragment().onItemClick(null, 0, 2);
        type("answer");
        TestSupport.waitFor(() -> "消息已失效".equals(ShadowToast.getTextOfLatestToast()));
        Message sent = stored().get(0);
        assertEquals("answer", sent.getContent());
        // The refused reply is kept locally with its content intact and status -1.
        assertEquals(-1, (int) sent.getStatus());
    }

    @Test
    public void aGreetingSpendsOneOfTheTickets() throws Exception {
        // Two ticket entries give a count of 2 on the ticket bar.
        mServer.addHelloTicket(mMe, 1);
        mServer.addHelloTicket(mMe, 1);
        open();
        assertEquals("2", tickets());
        // Without a follow, the reply bar starts hidden even when tickets exist.
        assertEquals(View.GONE, mChat.findViewById(R.id.cnt_reply).getVisibility());
        // The ticket bar opens the reply buttons; a text then goes out as a greeting.
        TestSupport.tap(mChat.findViewById(R.id.cnt_ticket_type));
        assertEquals(View.VISIBLE, mChat.findViewById(R.id.cnt_reply).getVisibility());
        TestSupport.tap(mChat.findViewById(R.id.cnt_reply_text));
        type("nice to meet you");
        // Sending the greeting spends one ticket: 2 becomes 1. The stored message gets a server id
        // and the summary holds the text.
        TestSupport.waitFor(() -> "1".equals(tickets()));
        assertFalse(stored().get(0).getMsgSvrId().isEmpty());
        assertTrue(SyncHelper.getInstance().getConversation(mTalker).getContent().contains("nice to meet you"));
    }

    @Test
    public void withoutTicketsAStrangerCannotBeWritten() throws Exception {
        open();
        assertEquals("0", tickets());
        // Each of the four buttons, the ticket bar included, must give the same no-ticket toast.
        // The toast is reset before each click, so one toast cannot pass for all four.
        for (int button : new int[]{R.id.cnt_ticket_type, R.id.cnt_reply_text, R.id.cnt_reply_photo,
                R.id.cnt_reply_audio}) {
            ShadowToast.reset();
            mChat.findViewById(button).performClick();
            assertEquals(mChat.getString(R.string.no_text_helloticket_error), ShadowToast.getTextOfLatestToast());
        }
        // No composer was started and nothing was stored.
        assertEquals(null, TestSupport.nextStarted(mChat));
        assertTrue(stored().isEmpty());
    }

    @Test
    public void likesCountOnReceivedMessagesOfTheLastDayOnly() throws Exception {
        // One message is 25 hours old, past the last day, and the other is new.
        received(1, "123", 25L * 3600 * 1000);
        received(1, "124", 0);
        open();
        TestSupport.waitFor(() -> rows().size() == 2);
        View list = mChat.findViewById(R.id.chatting_history_lv);
        // Row order is not assumed. The fresh row's index is found by its reserved value, 124.
        int fresh = "124".equals(rows().get(0).getReserved()) ? 0 : 1;
        // Clicking the fresh row with 10 gives it 1 like. The same click on the 25-hour-old row
        // shows the expiry toast and leaves its likes null.
        fragment().onItemClick(list, fresh, 10);
        assertEquals(1, (int) rows().get(fresh).getLikes());
        fragment().onItemClick(list, 1 - fresh, 10);
        assertEquals(mChat.getString(R.string.like_expire_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(null, rows().get(1 - fresh).getLikes());
    }

    @Test
    public void photoAndAudioOpenTheirComposersForTheTalker() throws Exception {
        mServer.follow(mTalker, mMe);
        open();
        TestSupport.tap(mChat.findViewById(R.id.cnt_reply_photo));
        Intent pick = TestSupport.nextStarted(mChat);
        assertEquals(MultiPhotoBucketActivity.class.getName(), pick.getComponent().getClassName());
        // The talker's uid goes to the photo picker as extra_talker.
        assertEquals(mTalker, pick.getLongExtra("extra_talker", 0));
        // The picker hands the chosen picture back on the bus; the photo goes to the publisher.
        EventBus.getDefault().post(new PickupReplySingleImageEvent("/sdcard/p.jpg"));
        Intent publish = TestSupport.nextStarted(mChat);
        assertEquals(PublishEventActivity.class.getName(), publish.getComponent().getClassName());
        // The publisher starts with publish type 5 and the talker's uid.
        assertEquals(5, publish.getIntExtra("extra_publish_type", 0));
        assertEquals(mTalker, publish.getLongExtra("extra_talker", 0));

        TestSupport.tap(mChat.findViewById(R.id.cnt_reply_audio));
        Intent record = TestSupport.nextStarted(mChat);
        assertEquals(PublishAudioActivity.class.getName(), record.getComponent().getClassName());
        // The audio recorder opens with read_only true and the talker's uid under talker.
        assertTrue(record.getBooleanExtra("read_only", false));
        assertEquals(mTalker, record.getLongExtra("talker", 0));
    }
}
