/*
 * Drives the Remind tab of MainActivity against the test backend. setUp makes two accounts and
 * signs in the first. It posts as her, has the second account follow her and then like the post,
 * which gives her two notifications, then opens MainActivity, lets the IM client start, opens the
 * tab, and waits until both rows are listed and row 0 is laid out. Tests check ordering and local
 * storage, what taps open, deletion by long press, and a third notification fetched into the open
 * list through MessageIntentService. callAs makes authenticated POST calls as any account.
 */
package com.teltenex.app.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.MainActivity;
import com.teltenex.app.android.activities.ShowChannelActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.adapter.NotificationAdapter;
import com.teltenex.app.android.dao.Notification;
import com.teltenex.app.android.message.MessageIntentService;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** J16: the Remind tab lists the notifications fetched from the server and stored here. */
@RunWith(RobolectricTestRunner.class)
public class RemindFragmentTest {
    private BackendStandIn mServer;
    private ActivityController<MainActivity> mController;
    private long mAnn;
    private long mBob;
    private long mPost;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mAnn = mServer.addAccount("13800000051", "secret", "Ann");
        mBob = mServer.addAccount("13800000052", "secret", "Bob");
        TestSupport.signIn(mAnn, "13800000051");
        mPost = mServer.addPost(mAnn, 5, "ann's words", null);
        callAs(mBob, "follow/add", "followUid=" + mAnn);
        // The 5 ms pause makes the like strictly later than the follow, so newest first the like
        // (type 1) is row 0 and the follow (type 3) is row 1.
        Thread.sleep(5);
        callAs(mBob, "channel/like", "postId=" + mPost + "&count=2");
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        // the IM client opens 100 ms after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestSupport.tap(mMain.findViewById(R.id.pannel_tab_remind));
        // Checks list() for null first because the tab's view may not exist yet. Requiring row 0
        // to be laid out lets every test use its views at once.
        TestSupport.waitFor(() -> list() != null && rows().size() == 2 && row(0) != null);
    }

    /** The screen unregisters itself and its fragments from the event bus, which outlives the test. */
    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /**
     * Unlike the other test classes' helpers, this one sets POST explicitly, fails on any status
     * but 200, and returns the body so callers can parse it.
     */
    private String callAs(long uid, String path, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mServer.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("uid=" + uid + "&token=" + mServer.signIn(uid) + "&" + params).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private RecyclerView list() {
        // The lookup is limited to views under R.id.container, so it finds the list of the
        // fragment shown there.
        return (RecyclerView) mMain.findViewById(R.id.container).findViewById(R.id.tmessage_lv);
    }

    private List<Notification> rows() {
        // Reads the adapter's backing list, so the order and content are checked without depending
        // on layout.
        return ((NotificationAdapter) list().getAdapter()).getMovieList();
    }

    private View row(int position) {
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        // Returns null instead of throwing while the row is not laid out, which lets setUp use it
        // in its wait condition.
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void listsTheFetchedNotificationsNewestFirstAndStoresThem() {
        assertEquals(1, (int) rows().get(0).getType());
        assertEquals(3, (int) rows().get(1).getType());
        assertEquals("Bob", rows().get(1).getFromNickName());
        // Page 1 of size 20 in the local store must hold both notifications, so everything listed
        // was also stored.
        assertEquals(2, SyncHelper.getInstance().fetchNotifications(1, 20).size());
        assertEquals("ann's words", ((android.widget.TextView) row(0).findViewById(R.id.txt_content_tv)).getText().toString());
    }

    @Test
    public void tapsOpenTheSendersProfileAndTheLikedPostsChannel() throws Exception {
        // On the follow row (row 1), the avatar must open the follower's profile.
        TestSupport.tap(row(1).findViewById(R.id.avatar_iv));
        Intent profile = TestSupport.nextStarted(mMain);
        assertEquals(ShowUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(mBob, profile.getLongExtra("extra_uid", 0));

        // On the like row (row 0), the content must open the liked post's channel. The expected
        // channel id is read from channel/infoDetail as the post's author.
        TestSupport.tap(row(0).findViewById(R.id.txt_content_tv));
        Intent channel = TestSupport.nextStarted(mMain);
        assertEquals(ShowChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals(mPost, channel.getLongExtra("post_id", 0));
        long annsChannel = new org.json.JSONObject(callAs(mAnn, "channel/infoDetail", "postId=" + mPost))
                .getJSONObject("data").getLong("channelId");
        assertEquals(annsChannel, channel.getLongExtra("channel_id", -1));
        // the follow notification opens nothing
        TestSupport.tap(row(1).findViewById(R.id.fanslist_check_iv));
        assertNull(TestSupport.nextStarted(mMain));
    }

    @Test
    public void aLongPressDeletesTheNotificationHere() {
        // The follow row is long-pressed and menu item 0 picked. Afterwards only the like (type 1)
        // may remain, both in the adapter and in the store.
        row(1).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(1, rows().size());
        assertEquals(1, SyncHelper.getInstance().fetchNotifications(1, 20).size());
        assertEquals(1, (int) SyncHelper.getInstance().fetchNotifications(1, 20).get(0).getType());
    }

    @Test
    public void aNotificationArrivingMeanwhileIsFetchedIntoTheOpenList() throws Exception {
        long cat = mServer.addAccount("13800000053", "secret", "Cat");
        // The pause makes the new follow the newest notification, so it must come first.
        Thread.sleep(5);
        callAs(cat, "follow/add", "followUid=" + mAnn);
        // Robolectric only records started services. Each poll takes the next started intent and,
        // if it targets MessageIntentService, runs it by hand until the list reaches three rows.
        TestSupport.waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent != null && MessageIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(MessageIntentService.class, intent).create().handleIntent();
            }
            return rows().size() == 3;
        });
        assertEquals("Cat", rows().get(0).getFromNickName());
    }
}
