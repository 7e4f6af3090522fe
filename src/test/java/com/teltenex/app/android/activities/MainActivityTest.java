/*
 * Covers MainActivity's start-up work using two accounts, Ann and Bob. The tests check that the
 * stored account is refreshed from the server and that an unnamed profile is routed to
 * RegisterInputUserInfoActivity. They also cover the IM client: it opens under the id kept in
 * extra_lean_cloud_id, a failed open is retried, and a client whose id no longer matches is
 * closed. Finally, they check the remind badge fed by notification messages. Server-side events
 * come from callAs or go straight to a client with sendImMessage, whose boolean result the tests
 * read as whether a client with that id is open. MessageIntentService starts are only recorded, so
 * runMessageService runs them by hand.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.message.MessageIntentService;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** J07 account refresh, J08 IM client, J09 system messages: the main screen's start-up jobs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendStandIn mServer;
    /**
     * Set by open; it stays null when a test never opens the screen, which tearDown checks.
     */
    private ActivityController<MainActivity> mController;
    /**
     * Uids of the two accounts from setUp; mAnn signs in and mBob acts on the server.
     */
    private long mAnn;
    private long mBob;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mAnn = mServer.addAccount("13800000011", "secret", "Ann");
        mBob = mServer.addAccount("13800000012", "secret", "Bob");
    }

    /** The screen unregisters itself and its fragments from the event bus, which outlives the test. */
    @After
    public void tearDown() {
        if (mController != null) {
            // Running the screen down to destroy lets it unregister from the event bus, so later
            // tests get no stale subscribers.
            mController.pause().stop().destroy();
        }
    }

    /** Calls the backend as uid would, e.g. another user acting on the server. */
    private void callAs(long uid, String path, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mServer.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // Form body: uid, a freshly issued token for that uid, then the caller's own params.
            out.write(("uid=" + uid + "&token=" + mServer.signIn(uid) + "&" + params).getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test at this call.
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    /** Runs the message service for each message the IM handler handed it. */
    private void runMessageService() {
        Intent intent;
        // Drains every service start recorded on the application; starts for other services are
        // taken off the queue and dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (MessageIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                // create and handleIntent run the service synchronously on the test thread.
                Robolectric.buildIntentService(MessageIntentService.class, intent).create().handleIntent();
            }
        }
    }

    private MainActivity open() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mController.get();
        // 200 ms of looper time lets the jobs the screen posts at start-up run before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main;
    }

    @Test
    public void refreshesTheStoredAccountWithTheServersCounts() throws Exception {
        TestSupport.signIn(mAnn, "13800000011");
        // Bob follows Ann before the screen opens; the test then waits for Ann's stored following
        // count to read 1.
        callAs(mBob, "follow/add", "followUid=" + mAnn);
        open();
        // Polls until the refresh has written the server's counts into the stored account.
        TestSupport.waitFor(() -> ProviderUtils.getInstance().loadAccount().getFollowingCount() == 1);
    }

    @Test
    public void anIncompleteProfileAsksToFillItIn() throws Exception {
        // An account created with an empty name is the incomplete profile.
        TestSupport.signIn(mServer.addAccount("13800000013", "secret", ""), "13800000013");
        MainActivity main = open();
        // One-element array so the lambda can hand the found intent out.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted(main)) != null);
        assertEquals(RegisterInputUserInfoActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void opensTheImClientOfTheStoredId() throws Exception {
        TestSupport.signIn(mAnn, "13800000011");
        open();
        // Opening alone must leave Ann's client reachable under "client-" plus her uid.
        assertTrue(mServer.sendImMessage("client-" + mAnn, "[]"));
    }

    @Test
    public void aFailedOpenIsRetriedWithTheIdStoredMeanwhile() throws Exception {
        TestSupport.signIn(mAnn, "13800000011");
        PreferenceUtils.putString("extra_lean_cloud_id", "");
        open();
        assertFalse(mServer.sendImMessage("client-" + mAnn, "[]"));
        PreferenceUtils.putString("extra_lean_cloud_id", "client-" + mAnn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertTrue(mServer.sendImMessage("client-" + mAnn, "[]"));
    }

    @Test
    public void aMessageForAClientThatIsNoLongerTheStoredOneClosesIt() throws Exception {
        TestSupport.signIn(mAnn, "13800000011");
        open();
        // The stored id is switched to Bob's while Ann's client is still open.
        PreferenceUtils.putString("extra_lean_cloud_id", "client-" + mBob);
        // A notification with total 3 reaches Ann's client while the stored id is Bob's.
        assertTrue(mServer.sendImMessage("client-" + mAnn, "[{\"baseType\":1,\"subType\":1,\"msg\":{\"total\":3}}]"));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, Ann's client is closed, and the message started no service.
        assertFalse(mServer.sendImMessage("client-" + mAnn, "[]"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aNewNotificationShowsTheRemindBadge() throws Exception {
        TestSupport.signIn(mAnn, "13800000011");
        MainActivity main = open();
        TextView badge = (TextView) main.findViewById(R.id.remindTip_tv);
        // The badge starts hidden before any notification.
        assertEquals(View.GONE, badge.getVisibility());
        callAs(mBob, "follow/add", "followUid=" + mAnn);
        TestSupport.waitFor(() -> {
            // Each poll first runs any pending message-service starts, then checks the badge.
            runMessageService();
            return badge.getVisibility() == View.VISIBLE;
        });
        // One follow gives a count of 1.
        assertEquals("1", badge.getText().toString());
        TestSupport.tap(main.findViewById(R.id.pannel_tab_remind));
        assertEquals(View.GONE, badge.getVisibility());
        // Opening the remind tab hides the badge and stores 0; the -1 default tells an absent
        // value from a reset one.
        assertEquals(0, PreferenceUtils.getInt("extra_notification_counter", -1));
    }

    @Test
    public void theBadgeIsCappedAt99() throws Exception {
        TestSupport.signIn(mAnn, "13800000011");
        MainActivity main = open();
        // A notification total of 120 exceeds what the badge shows.
        mServer.sendImMessage("client-" + mAnn, "[{\"baseType\":1,\"subType\":1,\"msg\":{\"total\":120}}]");
        TextView badge = (TextView) main.findViewById(R.id.remindTip_tv);
        TestSupport.waitFor(() -> {
            runMessageService();
            return badge.getVisibility() == View.VISIBLE;
        });
        // Counts above 99 show as "99+".
        assertEquals("99+", badge.getText().toString());
    }
}
