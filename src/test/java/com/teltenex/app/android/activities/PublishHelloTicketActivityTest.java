/*
 * Tests PublishHelloTicketActivity opened with publish type 3. Choosing one ticket count unchecks
 * the other, and the publish menu item sends the chosen count to the backend, shows a success
 * toast and finishes. With nothing chosen it sends 30, and a second publish before finishing adds
 * nothing. With no active network, publishing shows a warning toast, sends nothing and leaves the
 * screen open.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J46: publishing hello tickets. */
@RunWith(RobolectricTestRunner.class)
public class PublishHelloTicketActivityTest {
    private BackendStandIn mServer;
    private long mMe;
    private PublishHelloTicketActivity mScreen;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mMe = mServer.addAccount("13800000041", "pw", "Ann");
        TestSupport.signIn(mMe, "13800000041");
        mScreen = Robolectric.buildActivity(PublishHelloTicketActivity.class,
                new Intent().putExtra("extra_publish_type", 3)).setup().get();
    }

    /**
     * Clicks the action_publish menu item through the activity's shadow, as a user tapping it in
     * the toolbar would.
     */
    private void publish() {
        shadowOf(mScreen).clickMenuItem(R.id.action_publish);
    }

    @Test
    public void theChosenNumberIsPublishedAndTheScreenCloses() throws Exception {
        // Tapping 10 after 20 leaves only 10 checked, so the backend must record 10 tickets, not
        // 20 or 30.
        TestSupport.tap(mScreen.findViewById(R.id.ticket_number_20));
        TestSupport.tap(mScreen.findViewById(R.id.ticket_number_10));
        assertFalse(((CheckBox) mScreen.findViewById(R.id.ticket_number_20)).isChecked());
        publish();
        TestSupport.waitFor(() -> mScreen.isFinishing());
        assertEquals(mScreen.getString(R.string.sucesss_send_helloticket), ShadowToast.getTextOfLatestToast());
        assertEquals(10, mServer.helloTicketsOffered(mMe));
    }

    @Test
    public void withNothingChosenThirtyArePublishedOnceHoweverOftenTapped() throws Exception {
        publish();
        // This second tap comes before the activity finishes. A total of 30 rather than 60 shows
        // the request went out only once.
        publish();
        TestSupport.waitFor(() -> mScreen.isFinishing());
        // Gives a late second request 300 ms to reach the backend before the total is read.
        Thread.sleep(300);
        assertEquals(30, mServer.helloTicketsOffered(mMe));
    }

    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) mScreen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the screen's connectivity check sees no network at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        publish();
        assertEquals(mScreen.getString(R.string.net_warn_no_network), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(0, mServer.helloTicketsOffered(mMe));
        assertTrue(!mScreen.isFinishing());
    }
}
