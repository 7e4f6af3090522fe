/*
 * Opens MainActivity signed in as an account that follows a second account, switches to the
 * channel tab, and checks the rows ConversationFragment lists for channels. setUp replaces the
 * default EventBus and creates three accounts. It then posts a follow through the backend's HTTP
 * API, adds a post, idles the main looper, taps the channel tab and waits until the followed
 * account's row is in the adapter and bound to a view. Rows are matched by mServer.channelId, not
 * by name. Tests compare the badge on screen with the unread count stored in SyncHelper's SQLite
 * table, read directly by storedUnread.
 */
package com.teltenex.app.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.MainActivity;
import com.teltenex.app.android.activities.ShowChannelActivity;
import com.teltenex.app.android.adapter.ConversationAdapter;
import com.teltenex.app.android.dao.Conversation;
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
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import de.greenrobot.event.EventBus;

/** J15: the Channel tab lists the followed channels with their unread state; J09 marks them. */
@RunWith(RobolectricTestRunner.class)
public class ConversationFragmentTest {
    private BackendStandIn mServer;
    private ActivityController<MainActivity> mController;
    private long mAnn;
    private long mBob;
    private long mCat;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        // Screens of earlier tests stay registered on the default bus: this test gets a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        mServer = TestSupport.backend();
        mAnn = mServer.addAccount("13800000041", "secret", "Ann");
        mBob = mServer.addAccount("13800000042", "secret", "Bob");
        mCat = mServer.addAccount("13800000043", "secret", "Cat");
        TestSupport.signIn(mAnn, "13800000041");
        // The follow and the post are made before MainActivity opens, so its first load already
        // lists the followed channel with that post.
        callAs(mAnn, "follow/add", "followUid=" + mBob);
        mServer.addPost(mBob, 5, "bob's news", null);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        // the IM client opens 100 ms after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestSupport.tap(mMain.findViewById(R.id.pannel_tab_channel));
        // Both conditions are needed: a row can be in the adapter before the RecyclerView has
        // bound a holder for it.
        TestSupport.waitFor(() -> row(mBob) != null && rowView(mBob) != null);
    }

    /** The screen unregisters itself and its fragments from the event bus, which outlives the test. */
    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    private void callAs(long uid, String path, String params) throws Exception {
        // Sends a POST whose form body carries uid, a token taken from mServer.signIn(uid), and
        // the extra params; a status other than 200 fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(mServer.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("uid=" + uid + "&token=" + mServer.signIn(uid) + "&" + params).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        // Closing the response stream ends the exchange before the test goes on.
        connection.getInputStream().close();
    }

    private RecyclerView list() {
        // Searches inside R.id.container, so it finds the list of whichever fragment MainActivity
        // currently shows there.
        return (RecyclerView) mMain.findViewById(R.id.container).findViewById(R.id.tmessage_lv);
    }

    /** The row of the account's channel (rows of earlier tests' channels may carry the same names). */
    private Conversation row(long owner) {
        for (Conversation conversation : ((ConversationAdapter) list().getAdapter()).getMovieList()) {
            if (mServer.channelId(owner) == conversation.getTalker()) {
                return conversation;
            }
        }
        // Returns null when no row carries the owner's channel; this is how the unfollowed account
        // and a deleted row are checked.
        return null;
    }

    private View rowView(long owner) {
        Conversation conversation = row(owner);
        // The holder is null while the row is unbound or off screen, so callers wait for a
        // non-null view.
        RecyclerView.ViewHolder holder = conversation == null ? null : list().findViewHolderForAdapterPosition(
                ((ConversationAdapter) list().getAdapter()).getMovieList().indexOf(conversation));
        return holder == null ? null : holder.itemView;
    }

    /** Taps the row once the list has taken the answers that came in (rows move as they come). */
    private void tapRow(long owner) {
        // Idling first lets the answers that are already queued rebind the list, so the view
        // tapped is the row's current one.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.tap(rowView(owner));
    }

    private boolean unreadShown(long owner) {
        return rowView(owner).findViewById(R.id.tipcnt_tv).getVisibility() == View.VISIBLE;
    }

    /** Pulls to refresh: waits until the list is loaded again from the store. */
    private void refresh() throws InterruptedException {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) mMain.findViewById(R.id.container).findViewById(R.id.swipe_layout);
        // Turning refreshing on first means the wait below ends only once the fragment's reload
        // turns it off; otherwise isRefreshing would already be false and the wait would pass at
        // once.
        swipe.setRefreshing(true);
        ((ConversationFragment) mMain.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        TestSupport.waitFor(() -> !swipe.isRefreshing());
    }

    /** The unread count as stored (the session hands back the tapped row itself, changed at once). */
    private int storedUnread(long talker) {
        try {
            // The private db field is read by reflection so the count comes from the table itself
            // and not from a Conversation object already held in memory.
            Field db = SyncHelper.class.getDeclaredField("db");
            db.setAccessible(true);
            try (Cursor cursor = ((SQLiteDatabase) db.get(SyncHelper.getInstance())).rawQuery(
                    "SELECT UN_READ_COUNT FROM CONVERSATION WHERE TALKER = ?", new String[]{String.valueOf(talker)})) {
                // Returns -1 when the table has no row for the talker, which keeps "missing" apart
                // from a count of 0.
                return cursor.moveToFirst() ? cursor.getInt(0) : -1;
            }
        } catch (ReflectiveOperationException e) {
            // Wrapping the reflection failure lets the waitFor lambdas call this without a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void listsTheFollowedChannelsWithTheirUnreadState() {
        assertTrue(unreadShown(mBob));
        assertEquals("bob's news", row(mBob).getContent());
        // The signed-in account's own channel is listed with no unread badge, while the account
        // that is not followed has no row at all.
        assertFalse(unreadShown(mAnn));
        assertNull(row(mCat));
    }

    @Test
    public void aTapOpensTheChannelAndClearsItsUnreadState() throws Exception {
        Conversation bob = row(mBob);
        tapRow(mBob);
        Intent next = TestSupport.nextStarted(mMain);
        assertEquals(ShowChannelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals((long) bob.getTalker(), next.getLongExtra("channel_id", 0));
        // The default passed here is true, so reading false proves the fragment set is_owner to
        // false.
        assertFalse(next.getBooleanExtra("is_owner", true));
        // Polls the store, because the tapped row object changes at once while the stored count
        // may lag behind it.
        TestSupport.waitFor(() -> storedUnread(bob.getTalker()) == 0);

        refresh();
        TestSupport.waitFor(() -> rowView(mBob) != null);
        // After the reload, the badge reflects the stored count of zero.
        assertFalse(unreadShown(mBob));
        assertEquals(0, storedUnread(bob.getTalker()));
    }

    @Test
    public void aNewPostInAFollowedChannelMarksItUnread() throws Exception {
        long channel = row(mBob).getTalker();
        tapRow(mBob);
        TestSupport.waitFor(() -> storedUnread(channel) == 0);

        mServer.addPost(mBob, 5, "bob again", null);
        // The new post reaches the app as a started MessageIntentService intent. Robolectric only
        // records started services, so each such intent is run here by hand until the stored
        // unread count reaches 1.
        TestSupport.waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent != null && MessageIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(MessageIntentService.class, intent).create().handleIntent();
            }
            return SyncHelper.getInstance().getConversation(channel).getUnReadCount() == 1;
        });
        assertEquals("bob again", SyncHelper.getInstance().getConversation(channel).getContent());
        refresh();
        TestSupport.waitFor(() -> rowView(mBob) != null && unreadShown(mBob));
    }

    @Test
    public void aLongPressDeletesTheChannelHere() {
        long channel = row(mBob).getTalker();
        // The long press opens a MaterialDialog whose item 0 is the delete action; the assertions
        // that follow run without waiting, so both the adapter and the store must change
        // synchronously.
        rowView(mBob).performLongClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        assertNull(row(mBob));
        assertNull(SyncHelper.getInstance().getConversation(channel));
    }
}
