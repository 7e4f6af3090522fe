/*
 * Drives the greeting-history fragment inside a minimal host activity against the backend from
 * TestSupport.backend(). setUp creates and signs in one account, and each test publishes greetings
 * as that user over direct HTTP calls before open() attaches the fragment. The tests then poll the
 * RecyclerView through list(), which advances the main looper on every call so posted loads and
 * layout passes run between checks. One test pages through 25 greetings and opens the oldest. The
 * other deletes rows through the long-press menu, including one the server already removed.
 */
package com.teltenex.app.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.WebPageActivity;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * J57: the New-Year greeting history lists, pages, opens and deletes the user's greetings. No
 * screen of the app hosts the fragment, so the test hosts it in an activity of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNewYearHistoryFragmentTest {
    /**
     * Gives the fragment a plain container and the interaction listener it is attached with; the
     * callback does nothing because no test inspects it.
     */
    public static class Host extends AppCompatActivity implements OnFragmentMainPageInteractionListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The id must be R.id.container, because open() adds the fragment by that id.
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.container);
            setContentView(container);
        }

        @Override
        public void onFragmentInteraction(Uri uri) {
        }
    }

    private BackendStandIn mServer;
    private long mUid;
    private Host mHost;
    private MyNewYearHistoryFragment mHistory;

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh account, and mUid is
     * the user for all direct calls.
     */
    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mUid = mServer.addAccount("13800000057", "pass", "Nian");
        TestSupport.signIn(mUid, "13800000057");
    }

    private void open() {
        mHost = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is already non-null when
        // list() first runs.
        mHistory = MyNewYearHistoryFragment.newInstance("", "");
        mHost.getSupportFragmentManager().beginTransaction().add(R.id.container, mHistory).commitNow();
    }

    /** An API call of the user made elsewhere; returns data.eventId of the answer. */
    private long call(String path, String params) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST with the form body written below,
        // and params is appended unencoded after uid and a freshly issued token. An answer without
        // a data object makes the parse throw and fails the test.
        HttpURLConnection http = (HttpURLConnection) new URL(mServer.baseUrl() + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("uid=" + mUid + "&token=" + mServer.signIn(mUid) + "&" + params).getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JSON.parseObject(answer).getJSONObject("data").getLongValue("eventId");
    }

    private long greeting(int type) throws Exception {
        // Each greeting claims a 3000 ms recording at an object URL of the backend, and the type
        // decides which row label and share type the history later shows.
        return call("event/publishAudioBlessing", "type=" + type + "&resourceDuration=3000&resourceUrl="
                + mServer.objectUrl("v", "g.mp3"));
    }

    private RecyclerView list() {
        // This costs 100 ms of looper time per call, and TestSupport.waitFor calls it repeatedly,
        // so network callbacks get the chance to reach the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (RecyclerView) mHistory.getView().findViewById(R.id.tmessage_lv);
    }

    @Test
    public void historyPagesAndOpensAGreeting() throws Exception {
        // One type-6 greeting is published before 24 of type 5, which makes 25 in all. The list
        // shows the newest first, so this oldest one ends at adapter position 24.
        long first = greeting(6);
        for (int i = 0; i < 24; i++) {
            greeting(5);
        }
        open();
        // The first page holds 20 rows. Scrolling to position 19, the last loaded row, must fetch
        // the next page, which adds the remaining 5 for a total of 25.
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() == 20);
        list().scrollToPosition(19);
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() == 25);

        list().scrollToPosition(24);
        // Scrolling first lays out the row, because findViewHolderForAdapterPosition returns null
        // for positions that are not laid out.
        RecyclerView.ViewHolder oldest = list().findViewHolderForAdapterPosition(24);
        assertEquals("拜年电话", ((TextView) oldest.itemView.findViewById(R.id.last_msg_tv)).getText().toString());
        TestSupport.tap(oldest.itemView);
        Intent page = TestSupport.nextStarted(mHost);
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        // The web page must be for the type-6 greeting published first, and share_type 1 is what
        // the test expects for it.
        assertTrue(page.getStringExtra("url").endsWith("eventId=" + first));
        assertEquals(1, page.getIntExtra("share_type", 0));
    }

    /**
     * A long press opens a MaterialDialog menu, and clicking its item 0 picks deletion.
     */
    private void deleteRow(int position) {
        list().findViewHolderForAdapterPosition(position).itemView.performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
    }

    @Test
    public void deleteRemovesTheGreetingOrShowsTheServersMessage() throws Exception {
        // Newest first, the type-5 greeting sits at row 0 and the older type-6 one at row 1. The
        // first deletion therefore removes the newer one and leaves the older at row 0.
        long older = greeting(6);
        greeting(5);
        open();
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() == 2);

        deleteRow(0);
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() == 1);

        // Deleted meanwhile elsewhere: the server refuses and the row stays.
        call("event/delete", "eventId=" + older);
        // The older greeting was deleted on the server by the call above, so this attempt fails.
        // The server's message must show as a toast, and the row count must stay 1.
        deleteRow(0);
        TestSupport.waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list().getAdapter().getItemCount());
    }
}
