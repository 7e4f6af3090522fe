/*
 * Drives ShowUserProfileActivity against the backend from TestSupport, with Ann signed in and Bob
 * owning one post. Each test first seeds server state, through the BackendStandIn helpers or
 * through form posts sent as a chosen user by callAs. It then opens a profile and checks its
 * views, toolbar menu and dialogs. open waits for Bob's post text to appear as the sign that
 * loading is done. Only the latest controller is closed in tearDown.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import de.greenrobot.event.EventBus;

/**
 * J17: another user's profile, with the signed-in user's follow state; J23: reporting a user from
 * its "more" menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowUserProfileActivityTest {
    private BackendStandIn mServer;
    private ActivityController<ShowUserProfileActivity> mController;
    private long mAnn;
    private long mBob;

    @Before
    public void setUp() throws Exception {
        // Clearing EventBus's static default instance makes the next getDefault() create a new
        // bus, so subscribers left behind by earlier tests miss this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        mServer = TestSupport.backend();
        mAnn = mServer.addAccount("13800000071", "secret", "Ann");
        mBob = mServer.addAccount("13800000072", "secret", "Bob");
        TestSupport.signIn(mAnn, "13800000071");
        // Bob's post gives his profile a last-post text for open to wait on.
        mServer.addPost(mBob, 5, "bob's latest", null);
    }

    /** The fragment unregisters from the event bus, which outlives the test. */
    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /**
     * Posts a form request to the backend as the given user, with a token freshly taken from
     * mServer.signIn, and fails the test unless the reply is HTTP 200; used to change follow state
     * without the UI.
     */
    private void callAs(long uid, String path, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mServer.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("uid=" + uid + "&token=" + mServer.signIn(uid) + "&" + params).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    private ShowUserProfileActivity open(long uid, String nickName) throws Exception {
        mController = Robolectric.buildActivity(ShowUserProfileActivity.class,
                new Intent().putExtra("extra_uid", uid).putExtra("extra_nick_name", nickName)).setup();
        ShowUserProfileActivity profile = mController.get();
        // The profile loads asynchronously; its post text appearing in content_tv shows the load
        // is done, so this helper only suits profiles of Bob.
        TestSupport.waitFor(() -> "bob's latest".equals(
                ((TextView) profile.findViewById(R.id.content_tv)).getText().toString()));
        return profile;
    }

    private static Menu menu(ShowUserProfileActivity profile) {
        return ((Toolbar) profile.findViewById(R.id.activity_movies_toolbar)).getMenu();
    }

    private int followIcon(ShowUserProfileActivity profile) {
        // Robolectric records the resource id a drawable was created from, so the icon can be
        // compared with R.drawable constants.
        return shadowOf(((ImageView) profile.findViewById(R.id.update_userinfo_btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheUserWithTheFollowStateAndTheReportMenu() throws Exception {
        ShowUserProfileActivity profile = open(mBob, "Bob");
        assertEquals("Bob", ((TextView) profile.findViewById(R.id.toobar_home_title)).getText().toString());
        assertEquals("Bob", ((TextView) profile.findViewById(R.id.titleNickName)).getText().toString());
        // Ann follows nobody yet, so the plain follow icon is expected; the edit-tags button is
        // hidden on a profile that is not her own.
        assertEquals(R.drawable.profile_follow, followIcon(profile));
        assertEquals(View.GONE, profile.findViewById(R.id.btn_edit_tags).getVisibility());
        assertNotNull(menu(profile).findItem(R.id.action_more_menu));
    }

    @Test
    public void followedAndMutualUsersShowTheFollowedIcon() throws Exception {
        callAs(mAnn, "follow/add", "followUid=" + mBob);
        assertEquals(R.drawable.profile_follow_d, followIcon(open(mBob, "Bob")));
        // mController is about to be replaced and tearDown closes only the latest screen, so this
        // one is closed here.
        mController.pause().stop().destroy();

        callAs(mBob, "follow/add", "followUid=" + mAnn);
        ShowUserProfileActivity mutual = open(mBob, "Bob");
        // Once Bob follows back the relation is mutual and the icon stays profile_follow_d; Bob's
        // follower count is 1, that follower being Ann.
        assertEquals(R.drawable.profile_follow_d, followIcon(mutual));
        assertEquals("1", ((TextView) mutual.findViewById(R.id.total_followeres)).getText().toString());
    }

    @Test
    public void theOwnProfileHasNoReportMenu() throws Exception {
        // open cannot be used here: it waits for Bob's post, which Ann's profile never shows.
        mController = Robolectric.buildActivity(ShowUserProfileActivity.class,
                new Intent().putExtra("extra_uid", mAnn).putExtra("extra_nick_name", "Ann")).setup();
        ShowUserProfileActivity profile = mController.get();
        // Running pending main-looper work lets the toolbar menu be built before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(menu(profile).findItem(R.id.action_more_menu));
    }

    @Test
    public void reportSendsTheUserAndTheChosenReason() throws Exception {
        // Fresh accounts keep this test apart from Ann and Bob; no post is added, so nothing waits
        // for the profile to load.
        long me = mServer.addAccount("13800000501", "p", "Me");
        long other = mServer.addAccount("13800000502", "p", "Other");
        TestSupport.signIn(me, "13800000501");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowUserProfileActivity.class)
                .putExtra("extra_uid", other).putExtra("extra_nick_name", "Other");
        mController = Robolectric.buildActivity(ShowUserProfileActivity.class, intent).setup();
        ShowUserProfileActivity profile = mController.get();

        shadowOf(profile).clickMenuItem(R.id.action_more_menu);
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The first entry of the "more" dialog opens the list of report reasons.
        menu.onItemClick(menu.getListView(), null, 0, 0);
        MaterialDialog reasons = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The chosen index comes back as reasonType 1 and as the second entry of report_reason.
        reasons.setSelectedIndex(1);
        TestSupport.tap(reasons.getActionButton(DialogAction.POSITIVE));

        // The toast is expected right after the tap, before the test waits for the report to reach
        // the backend.
        assertEquals(profile.getString(R.string.sucesss_report_story), ShadowToast.getTextOfLatestToast());
        // Matching the reporter's uid makes sure the report seen is the one sent by this test.
        TestSupport.waitFor(() -> mServer.lastReport() != null && mServer.lastReport().getLongValue("uid") == me);
        assertEquals(other, mServer.lastReport().getLongValue("itemId"));
        assertEquals(2, mServer.lastReport().getIntValue("itemType"));
        assertEquals(1, mServer.lastReport().getIntValue("reasonType"));
        assertEquals(profile.getResources().getStringArray(R.array.report_reason)[1],
                mServer.lastReport().getString("reason"));
    }
}
