/*
 * Exercises the outbox fragment, which a host activity adds straight to android.R.id.content. Rows
 * either load from the server when nothing is stored locally, or come from the local store where
 * sent() inserts them with a chosen status. The test object subscribes to the default EventBus
 * between setUp and tearDown and counts each CleanSenderConversationEvent in mCleaned, so
 * deletions can be checked for that event. Tests cover opening details by event type, deleting a
 * sent item locally and on the server, refusing to open an uploading item, and the two-entry menu
 * of a failed item.
 */
package com.teltenex.app.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.EventDetailActivity;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.event.CleanSenderConversationEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.backend.BackendStandIn;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * J44: the outbox lists what I sent, opens an item's detail and deletes items. No class of the
 * first commit hosts MySendConversationFragment, so it runs here in a plain host activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MySendConversationFragmentTest {
    private BackendStandIn mServer;
    private long mMe;
    /**
     * Starts at 0 in every test because JUnit builds a new instance per test; tests expect exactly
     * 1 after one deletion.
     */
    private int mCleaned;

    /** Stands in for the host the first commit lacks. */
    public static class Host extends AppCompatActivity implements OnFragmentMainPageInteractionListener {
        /**
         * The theme is applied before super.onCreate, so it is in place when the AppCompat
         * delegate and the fragment's views are created.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // commit() is asynchronous, so the fragment appears only after the main looper runs,
            // and tests wait on the adapter count before touching rows.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MySendConversationFragment.newInstance("", "")).commit();
        }

        @Override
        public void onFragmentInteraction(Uri uri) {
        }
    }

    /**
     * greenrobot EventBus delivers to public methods named onEvent on a registered subscriber,
     * chosen by parameter type, so this name must not change.
     */
    public void onEvent(CleanSenderConversationEvent event) {
        mCleaned++;
    }

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mMe = mServer.addAccount("13800000021", "pw", "Ann");
        TestSupport.signIn(mMe, "13800000021");
        // The default bus is a static singleton, so registering here and unregistering in tearDown
        // keeps earlier test instances from counting later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static RecyclerView list(Host host) {
        return (RecyclerView) host.findViewById(R.id.tmessage_lv);
    }

    /** The row's view once laid out (layout passes run on the frames of the main looper). */
    private static android.view.View row(Host host, int position) {
        // Retries at most 100 times with 20 ms each, so up to 2 s of looper time. If the holder is
        // still null after that, the line below throws and fails the test.
        for (int i = 0; i < 100 && list(host).findViewHolderForAdapterPosition(position) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return list(host).findViewHolderForAdapterPosition(position).itemView;
    }

    private static SenderConversation sent(String type, int status, String reserved, String eventId) {
        // The tests use status 0 with the event id for an item that was sent, 1 with empty ids for
        // one still uploading, and -1 for a failed one. The returned row is the one
        // insertSenderConversation stored.
        SenderConversation row = new SenderConversation();
        row.setType(type);
        row.setStatus(status);
        row.setReserved(reserved);
        row.setEventId(eventId);
        row.setPicUrl("");
        row.setLastMsgContent(type);
        row.setUnReadCount(0);
        row.setCreateDateTime(System.currentTimeMillis());
        return SyncHelper.getInstance().insertSenderConversation(row);
    }

    @Test
    public void emptyOutboxIsFilledFromTheServerAndOpensAnItemsDetail() throws Exception {
        // The picture event (type 2) is added before the voice event (type 7), so the voice item
        // appears first, at row 0.
        long picture = mServer.addEvent(mMe, 2, "sea", mServer.objectUrl("oss-sample", "sea.jpg"));
        long voice = mServer.addEvent(mMe, 7, "hello", mServer.objectUrl("oss-solderen-video", "hi.amr"));
        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        TestSupport.waitFor(() -> list(host).getAdapter().getItemCount() == 2);
        // Page 1 of size 20 must hold both server items, which shows the loaded rows were also
        // stored locally.
        List<SenderConversation> stored = SyncHelper.getInstance().fetchMySenderConversations(1, 20);
        assertEquals(2, stored.size());

        TestSupport.tap(row(host, 0));
        Intent detail = TestSupport.nextStarted(host);
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0, the voice event of type 7, must open the detail with type 3. Row 1, the picture
        // event of type 2, must open it with type 2.
        assertEquals(3, detail.getIntExtra("type", 0));
        assertEquals(String.valueOf(voice), detail.getStringExtra("event_id"));
        TestSupport.tap(row(host, 1));
        detail = TestSupport.nextStarted(host);
        assertEquals(2, detail.getIntExtra("type", 0));
        assertEquals(String.valueOf(picture), detail.getStringExtra("event_id"));
    }

    @Test
    public void deletingTheLastItemRemovesItHereAndOnTheServer() throws Exception {
        long picture = mServer.addEvent(mMe, 2, "sea", mServer.objectUrl("oss-sample", "sea.jpg"));
        sent("photo", 0, String.valueOf(picture), String.valueOf(picture));
        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        TestSupport.waitFor(() -> list(host).getAdapter().getItemCount() == 1);

        row(host, 0).performLongClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Calls the dialog's item listener directly with position 0, the delete entry of a sent
        // item's menu.
        menu.onItemClick(null, null, 0, 0);
        // These checks run right after the click without waiting, so the local removal and the
        // clean event must happen synchronously. Only the server deletion is awaited.
        assertEquals(0, list(host).getAdapter().getItemCount());
        assertTrue(SyncHelper.getInstance().fetchMySenderConversations(1, 20).isEmpty());
        assertEquals(1, mCleaned);
        TestSupport.waitFor(() -> mServer.eventDeleted(picture));
    }

    @Test
    public void anItemStillUploadingCannotBeOpened() throws Exception {
        // Status 1 with empty ids marks the item as still uploading. Tapping it must show the
        // error toast and start no activity, so nextStarted returns null.
        sent("photo", 1, "", "");
        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        TestSupport.waitFor(() -> list(host).getAdapter().getItemCount() == 1);

        TestSupport.tap(row(host, 0));
        assertEquals(host.getString(R.string.error_can_not_view_detail), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted(host));
    }

    @Test
    public void aFailedItemOffersResendOrDeleteAndDeletesOnlyLocally() throws Exception {
        sent("photo", -1, "", "");
        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        TestSupport.waitFor(() -> list(host).getAdapter().getItemCount() == 1);

        row(host, 0).performLongClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A failed item's menu must have exactly two entries, and position 1 is the one that
        // deletes.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        menu.onItemClick(null, null, 1, 1);
        // Only the local store and the event count are checked, because this item has no event on
        // the server to delete.
        assertTrue(SyncHelper.getInstance().fetchMySenderConversations(1, 20).isEmpty());
        assertEquals(1, mCleaned);
    }
}
