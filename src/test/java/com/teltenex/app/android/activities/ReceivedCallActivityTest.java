/*
 * Exercises the call screen that presents a received voice message: accepting and playing it, the
 * end screen, replies, likes, reports and gifts. setUp resets the EventBus default instance, adds
 * a signed-in account and a talker, gives every media source a 1000 ms duration and creates the
 * audio cache directory. Each call screen opens through open, which records its controller, and
 * tearDown destroys each recorded controller plus the main screen if one was built. Gift tests go
 * through ring and then openGiftPanel: the main screen gets an AudioPopupEvent from the bus and
 * starts the call screen, the user accepts, the clip plays out and the gift panel is shown.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.audio.AudioPlayerHandler;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.dao.Message;
import com.teltenex.app.android.event.AudioPopupEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.backend.BackendStandIn;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J37 (a voice message in the call screen: play, reply, like, report) and J38 (send a gift). */
@RunWith(RobolectricTestRunner.class)
public class ReceivedCallActivityTest {
    private BackendStandIn mServer;
    private long mMe;
    private long mTalker;
    /**
     * Every call screen opened in the current test, in order, so tearDown can destroy each one.
     */
    private final List<ActivityController<ReceivedCallActivity>> mOpened = new ArrayList<>();
    /**
     * Set only by ring; it stays null in tests that never build the main screen.
     */
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        mServer = TestSupport.backend();
        mMe = mServer.addAccount("13800000011", "pw", "Me");
        mTalker = mServer.addAccount("13800000012", "pw", "Caller");
        TestSupport.signIn(mMe, "13800000011");
        // The 1000 ms reported here matches the duration set on the calls below, so playback ends
        // about one second of looper time after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The storage paths are fixed when first used; each test has a new external storage.
        new File(Storage.DIRECTORY_CACHE_AUDIOS).mkdirs();
    }

    /** Call screens left open would keep answering the bus in later tests. */
    @After
    public void tearDown() {
        for (ActivityController<ReceivedCallActivity> controller : mOpened) {
            controller.pause().stop().destroy();
        }
        if (mMain != null) {
            mMain.pause().stop().destroy();
        }
    }

    /**
     * setup() takes the screen through create, start and resume before the test taps it.
     */
    private ReceivedCallActivity open(Intent intent) {
        ActivityController<ReceivedCallActivity> controller =
                Robolectric.buildActivity(ReceivedCallActivity.class, intent).setup();
        mOpened.add(controller);
        return controller.get();
    }

    /** A call from the talker; status 0 opens on the end screen, 1 rings. */
    private ReceivedCallActivity open(int status, String type, String content, String eventId) {
        // Reserved is set to "1". Tests of type "event" pass the event id both as content and as
        // the event_id extra.
        AudioCallConversation call = new AudioCallConversation();
        call.setTalker(mTalker);
        call.setUserName("Caller");
        call.setStatus(status);
        call.setType(type);
        call.setAudioUrl(mServer.objectUrl("oss-solderen-video", "v1.amr"));
        call.setAudioDruation(1000);
        call.setContent(content);
        call.setReserved("1");
        // "call_in" marks an incoming call, unlike the "dail_out" direction that the
        // dialled-stranger test uses.
        Intent intent = new Intent().putExtra("audio_call", call).putExtra("audio_direction", "call_in")
                .putExtra("event_id", eventId);
        return open(intent);
    }

    private void comment(ReceivedCallActivity activity, String text) {
        // The comment action must be tapped first to show the input field, and then send posts the
        // typed text.
        TestSupport.tap(activity.findViewById(R.id.chatting_comment_action_iv));
        ((EditText) activity.findViewById(R.id.chatting_content_et)).setText(text);
        TestSupport.tap(activity.findViewById(R.id.chatting_send_btn));
    }

    private List<Message> chatWithTalker() {
        // Reads the locally stored messages with the talker, which is where a sent reply is
        // expected to appear.
        return SyncHelper.getInstance().fetchMessagesByTalker(mTalker);
    }

    private void addConversationWithTalker() {
        Conversation conversation = new Conversation();
        conversation.setTalker(mTalker);
        conversation.setUserName("Caller");
        conversation.setType("msg");
        SyncHelper.getInstance().insertConversation(conversation);
    }

    @Test
    public void acceptDownloadsAndPlaysTheVoice() throws Exception {
        // Only the object name matters here: the voice is expected to be downloaded to the cache
        // path below.
        mServer.putObject("v1.amr", new byte[]{1, 2, 3, 4});
        String cached = Storage.DIRECTORY_CACHE_AUDIOS + "/v1.amr";
        ReceivedCallActivity activity = open(1, "msg", "", "");
        assertEquals("Caller", ((TextView) activity.findViewById(R.id.txtview_nick_name)).getText().toString());
        TestSupport.tap(activity.findViewById(R.id.call_received));
        // The current play path becomes the cached file only after the download finishes and
        // playback starts, so this wait covers both.
        TestSupport.waitFor(() -> cached.equals(AudioPlayerHandler.getInstance().getCurrentPlayPath()));
        // When the clip has played out the end screen is shown and the call screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four seconds of main-looper time is well past the 1000 ms clip.
        assertTrue(activity.isFinishing());
        // A ringing call_in call keeps the feedback bar visible at the end, unlike the dialled
        // stranger case below.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_feedback).getVisibility());
    }

    @Test
    public void aDialledStrangersVoiceEndsWithoutTheFeedbackBar() throws Exception {
        mServer.putObject("v1.amr", new byte[]{1, 2, 3, 4});
        AudioCallConversation call = new AudioCallConversation();
        call.setTalker(mTalker);
        call.setStatus(1);
        call.setAudioUrl(mServer.objectUrl("oss-solderen-video", "v1.amr"));
        call.setAudioDruation(1000);
        call.setContent("");
        call.setReserved("1");
        // The combination under test is the is_stranger flag with the "dail_out" direction; no
        // user name is set.
        ReceivedCallActivity activity = open(new Intent().putExtra("audio_call", call)
                .putExtra("is_stranger", true).putExtra("audio_direction", "dail_out"));
        // The ring times out, the voice plays and ends; the clock moves on while the download runs.
        TestSupport.waitFor(() -> {
            // Time advances inside the poll, one second at a time, because the download finishes
            // on its own schedule and the clip can only start after it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return activity.findViewById(R.id.container_end).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, activity.findViewById(R.id.container_feedback).getVisibility());
    }

    @Test
    public void replyToAVoiceEventIsStoredInTheChatOnce() throws Exception {
        long event = mServer.addEvent(mTalker, 7, "voice", mServer.objectUrl("oss-solderen-video", "v1.amr"));
        addConversationWithTalker();
        // Status 0 opens directly on the end screen, where the comment action is available.
        ReceivedCallActivity activity = open(0, "event", String.valueOf(event), String.valueOf(event));
        // An empty comment is refused synchronously with a toast.
        comment(activity, "");
        assertEquals("评论内容不能为空.", ShadowToast.getTextOfLatestToast());
        comment(activity, "nice voice");
        TestSupport.waitFor(() -> !chatWithTalker().isEmpty());
        assertEquals("nice voice", chatWithTalker().get(0).getContent());
        // The stored reply's reserved field holds the id of the event it answers.
        assertEquals(String.valueOf(event), chatWithTalker().get(0).getReserved());
        // Once the reply succeeds, the input is hidden. Waiting for that makes sure the screen has
        // recorded the reply before the second tap.
        TestSupport.waitFor(() -> !activity.findViewById(R.id.chatting_content_et).isShown());
        TestSupport.tap(activity.findViewById(R.id.chatting_comment_action_iv));
        // A second comment on the same event is refused with its own toast.
        assertEquals("不能重复评论.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedRepliesAndOwnBroadcastsStayOutOfTheChat() throws Exception {
        addConversationWithTalker();
        // A message token the server never gave out: the server's message is shown.
        ReceivedCallActivity activity = open(0, "msg", "stale-token", "");
        comment(activity, "hello?");
        // This toast text comes back from the server, so it is waited for.
        TestSupport.waitFor(() -> "消息已失效".equals(ShadowToast.getTextOfLatestToast()));
        // A refused reply leaves nothing in the local chat.
        assertTrue(chatWithTalker().isEmpty());

        // Copies the first screen's intent and adds is_sender 1, marking the broadcast as the
        // user's own.
        Intent own = new Intent(activity.getIntent()).putExtra("is_sender", 1);
        ReceivedCallActivity mine = open(own);
        TestSupport.tap(mine.findViewById(R.id.chatting_comment_action_iv));
        assertEquals("不能评论自己群发的内容.", ShadowToast.getTextOfLatestToast());
        // The gift button is hidden for the user's own broadcasts.
        assertEquals(View.GONE, mine.findViewById(R.id.call_gift).getVisibility());
    }

    @Test
    public void likeCountsForVoiceEventsOnly() throws Exception {
        long event = mServer.addEvent(mTalker, 7, "voice", "");
        ReceivedCallActivity activity = open(0, "event", String.valueOf(event), String.valueOf(event));
        // The like icon is pressed with a raw touch-down event rather than TestSupport.tap.
        touch(activity.findViewById(R.id.chatting_like_action_iv));
        TestSupport.waitFor(() -> !SyncHelper.getInstance().getEventLikes(mTalker).isEmpty());
        assertEquals(event, (long) SyncHelper.getInstance().getEventLikes(mTalker).get(0).getEventId());
        // One press records one like for the event under the talker.
        assertEquals(1, (int) SyncHelper.getInstance().getEventLikes(mTalker).get(0).getLikes());

        ReceivedCallActivity plain = open(0, "msg", "", "");
        touch(plain.findViewById(R.id.chatting_like_action_iv));
        // Pressing like on a plain message adds no row, so only the event's row from above
        // remains.
        assertEquals(1, SyncHelper.getInstance().getEventLikes(mTalker).size());
    }

    private static void touch(View view) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. This sends a
        // single down event at the origin, with no matching up event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void reportSendsTheChosenReason() throws Exception {
        ReceivedCallActivity activity = open(0, "msg", "", "");
        TestSupport.tap(activity.findViewById(R.id.call_report));
        // The report button opens a list dialog; index 1 is selected directly and then confirmed.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndex(1);
        TestSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));
        // The uid check means only a report from this user ends the wait, not a report another
        // test left on the same server.
        TestSupport.waitFor(() -> mServer.lastReport() != null && mServer.lastReport().getLongValue("uid") == mMe);
        // Without an event the talker is reported, with the reason chosen.
        assertEquals(2, mServer.lastReport().getIntValue("itemType"));
        assertEquals(mTalker, mServer.lastReport().getLongValue("itemId"));
        // The reason type equals the selected index, 1.
        assertEquals(1, mServer.lastReport().getIntValue("reasonType"));
    }

    // ---- J38: gifts ----

    /** The voice rings as the polling raises it: the main screen opens the call screen. */
    private ReceivedCallActivity ring(long event) {
        // The main screen must be live to receive the AudioPopupEvent posted below.
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        // Each call removes one started intent, and the loop ends when none is left. After that,
        // the next intent read is the call screen started by the popup event.
        while (TestSupport.nextStarted(mMain.get()) != null) {
            // drops whatever the main screen opened by itself
        }
        AudioCallConversation call = new AudioCallConversation();
        call.setTalker(mTalker);
        call.setUserName("Caller");
        call.setAudioUrl(mServer.objectUrl("oss-solderen-video", "v1.amr"));
        call.setAudioDruation(1000);
        // Status 2 is the state the gift tests ring with, unlike the 0 and 1 that open takes; the
        // event id goes in content.
        call.setStatus(2);
        call.setContent(String.valueOf(event));
        call.setReserved("");
        EventBus.getDefault().post(new AudioPopupEvent(call));
        // The intent the main screen started is opened through open, so tearDown destroys this
        // screen too.
        return open(TestSupport.nextStarted(mMain.get()));
    }

    /** The user takes the ringing call and hears it out: the end screen offers the gift. */
    private ReceivedCallActivity openGiftPanel(long event) throws Exception {
        mServer.putObject("v1.amr", new byte[]{1, 2, 3, 4});
        ReceivedCallActivity activity = ring(event);
        RecyclerView gifts = (RecyclerView) activity.findViewById(R.id.item_list_gift);
        // The gift list loads when the screen opens, and the tests expect four gifts before going
        // on.
        TestSupport.waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getItemCount() == 4);
        TestSupport.tap(activity.findViewById(R.id.call_received));
        TestSupport.waitFor(() -> (Storage.DIRECTORY_CACHE_AUDIOS + "/v1.amr").equals(
                AudioPlayerHandler.getInstance().getCurrentPlayPath()));
        // Runs at most 30 steps of 100 ms, three seconds of looper time, until the gift button
        // shows after the 1000 ms clip ends.
        for (int step = 0; step < 30 && !activity.findViewById(R.id.call_gift).isShown(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TestSupport.tap(activity.findViewById(R.id.call_gift));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_gift).getVisibility());
        return activity;
    }

    private static String balance(ReceivedCallActivity activity) {
        // Reads the balance as the screen displays it.
        return ((TextView) activity.findViewById(R.id.account_doudou_total)).getText().toString();
    }

    @Test
    public void aGiftTheBalanceCoversIsSentAndTheBalanceDrops() throws Exception {
        // Given this call, the screen shows a balance of "100".
        mServer.setBalance(mMe, 100, 0);
        long event = mServer.addEvent(mTalker, 7, "voice", "");
        ReceivedCallActivity activity = openGiftPanel(event);
        TestSupport.waitFor(() -> "100".equals(balance(activity)));
        TestSupport.tap(activity.findViewById(R.id.gift_sender));
        // Sending lowers the balance from 100 to 90, so the gift costs 10. A successful send shows
        // no dialog.
        TestSupport.waitFor(() -> "90".equals(balance(activity)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aGiftTheBalanceDoesNotCoverOpensTopUp() throws Exception {
        // Equal funds are not enough on this screen.
        mServer.setBalance(mMe, 10, 0);
        long event = mServer.addEvent(mTalker, 7, "voice", "");
        ReceivedCallActivity activity = openGiftPanel(event);
        TestSupport.waitFor(() -> "10".equals(balance(activity)));
        // With a balance of 10, the same gift that cost 10 above is refused on the screen, and the
        // low-balance dialog opens at once.
        TestSupport.tap(activity.findViewById(R.id.gift_sender));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("余额不足", dialog.getTitleView().getText().toString());
        // Confirming the dialog starts the goods screen, with the talker's uid passed as
        // extra_uid.
        TestSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));
        Intent topUp = TestSupport.nextStarted(activity);
        assertEquals(GoodsActivity.class.getName(), topUp.getComponent().getClassName());
        assertEquals(mTalker, topUp.getLongExtra("extra_uid", 0));
    }

    @Test
    public void theServersLowBalanceAnswerOpensTopUp() throws Exception {
        mServer.setBalance(mMe, 100, 0);
        long event = mServer.addEvent(mTalker, 7, "voice", "");
        ReceivedCallActivity activity = openGiftPanel(event);
        TestSupport.waitFor(() -> "100".equals(balance(activity)));
        // The screen still shows 100, so its own check passes. The server now holds 5, and its
        // refusal is what raises the dialog, hence the wait.
        mServer.setBalance(mMe, 5, 0);
        TestSupport.tap(activity.findViewById(R.id.gift_sender));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().equals("余额不足"));
    }
}
