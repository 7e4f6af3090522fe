/*
 * Drives EventDetailActivity under Robolectric against a local BackendStandIn. Each test creates
 * an event owned by Ann and has Bob act on it through raw HTTP calls built the way the app builds
 * them. It then stores a SenderConversation with the same event id through SyncHelper and opens
 * the screen with an intent built by open. The screen fills its lists after network answers, so
 * the checks poll with TestSupport.waitFor instead of reading once. The second and third tests
 * share openWithAReplyAndNoLikes and check only that no tip or toast appears.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** J43: the detail of one of my sent items with its replies, likes and gifts. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {
    /**
     * Rebuilt in setUp for each test; tests seed accounts and events on it and later query it for
     * server-side effects.
     */
    private BackendStandIn mServer;
    private long mMe;
    private long mFan;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        // addAccount returns the uid that signIn and callAs need, so both accounts must exist
        // before the app signs in.
        mMe = mServer.addAccount("13800000011", "pw", "Ann");
        mFan = mServer.addAccount("13800000012", "pw", "Bob");
        TestSupport.signIn(mMe, "13800000011");
    }

    /** One API call as the given user, as the app makes it (form POST with uid and token). */
    private JSONObject callAs(long uid, String path, String... keyValues) throws Exception {
        // The token is taken from mServer.signIn for the given uid, apart from whoever is signed
        // in to the app, which lets Bob act on Ann's event while the app stays signed in as Ann.
        StringBuilder form = new StringBuilder("uid=" + uid + "&token=" + mServer.signIn(uid));
        // Values are read in pairs; a trailing key with no value is dropped because i + 1 must
        // stay in range. For ("eventId","5","content","nice voice") the body becomes
        // uid=..&token=..&eventId=5&content=nice+voice, since URLEncoder turns the space into a
        // plus.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append('&').append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(mServer.baseUrl() + path).openConnection();
        // With output enabled and a body written, HttpURLConnection sends the form as a POST.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a refused call fails the test instead
        // of returning a body.
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return JSON.parseObject(body.toString("UTF-8"));
        }
    }

    private EventDetailActivity open(int type, long eventId, SenderConversation conversation) {
        // event_id travels as a string, and the three counters start at zero, so any "+n" shown
        // later comes from what the screen loads and not from the intent.
        Intent intent = new Intent().putExtra("type", type).putExtra("event_id", String.valueOf(eventId))
                .putExtra("conversation", conversation).putExtra("likecount", 0)
                .putExtra("commentcount", 0).putExtra("giftcount", 0);
        // setup() takes the activity through create, start and resume, so its loads have already
        // begun when this returns.
        return Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads the row count of the RecyclerView with the given id; used inside waitFor because rows
     * arrive only after network answers.
     */
    private static int rows(EventDetailActivity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void audioItemShowsRepliesLikesAndGiftsInTabs() throws Exception {
        long eventId = mServer.addEvent(mMe, 7, "my voice", mServer.objectUrl("oss-solderen-video", "v.amr"));
        // Bob gets a balance first so that his gift/send call below can be paid.
        mServer.setBalance(mFan, 100, 0);
        // One reply, one like call with count 3, and one gift call for two of gift 1: these later
        // appear as +1, +3 and +2.
        callAs(mFan, "event/replyText", "eventId", String.valueOf(eventId), "content", "nice voice");
        callAs(mFan, "channel/like", "postId", String.valueOf(eventId), "count", "3");
        callAs(mFan, "gift/send", "toUid", String.valueOf(mMe), "giftId", "1", "num", "2",
                "eventId", String.valueOf(eventId));
        SenderConversation sent = new SenderConversation();
        sent.setEventId(String.valueOf(eventId));
        sent.setType("audio");
        sent.setReserved("3000");
        sent.setStatus(0);
        sent.setUnReadCount(0);
        sent.setCreateDateTime(1L);
        // Stored before the screen opens, so the counts the screen fetches can be written back to
        // this row, as the checks at the end of the test expect.
        SyncHelper.getInstance().insertSenderConversation(sent);

        final EventDetailActivity detail = open(3, eventId, sent);
        // Each list should hold exactly one row: Bob's reply, Bob as the one liker whatever his
        // count, and one gift entry.
        TestSupport.waitFor(() -> rows(detail, R.id.tmessage_lv) == 1 && rows(detail, R.id.tmlikes_lv) == 1
                && rows(detail, R.id.tmgift_lv) == 1);
        // The gift badge is polled on its own because it can fill later than the lists; the reply
        // and like badges are then read directly.
        TestSupport.waitFor(() -> "+2".equals(((TextView) detail.findViewById(R.id.iv_event_view_gift_add))
                .getText().toString()));
        assertEquals("+1", ((TextView) detail.findViewById(R.id.iv_event_view_comment_add)).getText().toString());
        assertEquals("+3", ((TextView) detail.findViewById(R.id.iv_event_view_like_add)).getText().toString());
        // The liked count reaches the outbox row asynchronously, hence the wait; the reply count
        // is read once that has happened.
        TestSupport.waitFor(() -> SyncHelper.getInstance().fetchMySenderConversations(1, 1).get(0).getLikedCount() == 3);
        assertEquals(1, (int) SyncHelper.getInstance().fetchMySenderConversations(1, 1).get(0).getReplysCount());

        // Tapping a tab header shows its list and hides the one shown before, so only one list is
        // visible at a time.
        TestSupport.tap(detail.findViewById(R.id.cnt_event_view_like));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tmlikes_lv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tmessage_lv).getVisibility());
        TestSupport.tap(detail.findViewById(R.id.cnt_event_view_gift));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tmgift_lv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tmlikes_lv).getVisibility());
        // The gift total text must end with the total for the two gifts Bob sent.
        assertTrue(((TextView) detail.findViewById(R.id.tmgift_lv_dy_total)).getText().toString().endsWith("20"));
    }

    /** Opens my item of the given type with one reply and no likes, once its reply has come. */
    private EventDetailActivity openWithAReplyAndNoLikes(int eventType, int type, String kind, String file) throws Exception {
        // No like or gift is made here, so the likes page the screen requests comes back empty.
        long eventId = mServer.addEvent(mMe, eventType, "mine", mServer.objectUrl("oss-sample", file));
        callAs(mFan, "event/replyText", "eventId", String.valueOf(eventId), "content", "nice");
        SenderConversation sent = new SenderConversation();
        sent.setEventId(String.valueOf(eventId));
        sent.setType(kind);
        sent.setStatus(0);
        sent.setUnReadCount(0);
        sent.setCreateDateTime(1L);
        SyncHelper.getInstance().insertSenderConversation(sent);
        final EventDetailActivity detail = open(type, eventId, sent);
        TestSupport.waitFor(() -> rows(detail, R.id.tmessage_lv) == 1);
        // The empty likes page answers on its own; a second is ample on loopback.
        long end = System.currentTimeMillis() + 1000;
        // Idling the main looper every 20 ms lets callbacks posted by that answer run, so an error
        // toast raised late is still caught by the checks that follow.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return detail;
    }

    @Test
    public void anAudioItemWithoutLikesShowsItsReplyWithNoTipAndNoError() throws Exception {
        EventDetailActivity detail = openWithAReplyAndNoLikes(7, 3, "audio", "m.amr");
        // Both tip views stay hidden although the likes page was empty, and no toast was raised.
        assertEquals(View.GONE, detail.findViewById(R.id.reply_msg_tip_tv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.empty_msg_tip_tv).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aPictureWithoutLikesShowsNoError() throws Exception {
        // Same path for a picture item; only the absence of a toast is checked.
        openWithAReplyAndNoLikes(2, 2, "photo", "m.jpg");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void deletingAPictureRemovesItOnTheServerAndFromTheOutbox() throws Exception {
        long eventId = mServer.addEvent(mMe, 2, "my picture", mServer.objectUrl("oss-sample", "p.jpg"));
        SenderConversation sent = new SenderConversation();
        sent.setEventId(String.valueOf(eventId));
        // Here the reserved field holds the event id.
        sent.setReserved(String.valueOf(eventId));
        sent.setType("photo");
        sent.setStatus(0);
        sent.setUnReadCount(0);
        sent.setCreateDateTime(1L);
        SyncHelper.getInstance().insertSenderConversation(sent);

        final EventDetailActivity detail = open(2, eventId, sent);
        // The option button opens a MaterialDialog, and its positive button confirms the delete.
        TestSupport.tap(detail.findViewById(R.id.detail_option));
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // The screen finishes once the delete has run, so waiting on isFinishing orders the two
        // checks after it.
        TestSupport.waitFor(() -> detail.isFinishing());
        // The outbox row must be gone locally, and the backend must report the event deleted.
        assertTrue(SyncHelper.getInstance().fetchMySenderConversations(1, 20).isEmpty());
        assertTrue(mServer.eventDeleted(eventId));
    }
}
