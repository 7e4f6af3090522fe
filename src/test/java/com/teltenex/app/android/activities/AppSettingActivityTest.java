/*
 * Covers three paths from the settings screen. Logging out is confirmed in a dialog. It must post
 * LogoutEvent on the default EventBus, which the test receives through its own onEvent, and it
 * must clear the stored token, the uid and the local account. The cache test writes a file into
 * the cache dir before the screen is created, then clears the cache. The last test opens the
 * refund and VIP rule pages. It also sends feedback through ConversationActivity and checks that
 * the backend got it and that a new feedback screen lists it.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.event.LogoutEvent;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.backend.BackendStandIn;
import com.umeng.fb.ConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** J10 (log out), J58 (cache, rules pages) and J59 (feedback) from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {
    /**
     * Collects LogoutEvents posted while the test is registered. The logout test waits until it is
     * non-empty.
     */
    private final List<LogoutEvent> mLogouts = new ArrayList<>();
    private BackendStandIn mServer;
    private long mUid;

    /**
     * EventBus in the de.greenrobot.event package finds public methods named onEvent, and the
     * parameter type picks which events arrive here.
     */
    public void onEvent(LogoutEvent event) {
        mLogouts.add(event);
    }

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mUid = mServer.addAccount("13800000010", "pw", "Cid");
        TestSupport.signIn(mUid, "13800000010");
    }

    @Test
    public void logoutClearsTheSessionAndTellsTheApp() throws Exception {
        // Registration happens before the screen is built, so no event is missed. Unregistering in
        // finally keeps a failed wait from leaving the test subscribed to the shared default bus.
        EventBus.getDefault().register(this);
        try {
            AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
            TestSupport.tap(settings.findViewById(R.id.app_setting_exit));
            TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            TestSupport.waitFor(() -> !mLogouts.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // An empty token, a uid of 0 and no local account show that the session was cleared.
        assertEquals("", PreferenceUtils.getString("extra_token", ""));
        assertEquals(0L, PreferenceUtils.getLong("extra_uid", 0));
        assertNull(ProviderUtils.getInstance().loadAccount());
    }

    @Test
    public void cacheSizeIsShownAndClearing() throws Exception {
        // This activity is only built, not set up. It supplies the application context, so the
        // file can be written before the real screen measures the cache.
        AppSettingActivity probe = Robolectric.buildActivity(AppSettingActivity.class).get();
        File cached = new File(probe.getApplicationContext().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 bytes are enough to keep the shown size above 0KB.
            out.write(new byte[4096]);
        }
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        TextView size = (TextView) settings.findViewById(R.id.app_cache_size);
        TestSupport.waitFor(() -> size.getText().length() > 0);
        assertNotEquals("0KB", size.getText().toString());

        TestSupport.tap(settings.findViewById(R.id.app_setting_clear_cache));
        // Clearing must bring the text to exactly 0KB and delete the file written above.
        TestSupport.waitFor(() -> "0KB".equals(size.getText().toString()));
        assertFalse(cached.exists());
    }

    @Test
    public void rulePagesOpenAndFeedbackIsSent() throws Exception {
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        TestSupport.tap(settings.findViewById(R.id.app_setting_refund_rule));
        Intent refund = TestSupport.nextStarted(settings);
        assertEquals(WebPageActivity.class.getName(), refund.getComponent().getClassName());
        // The refund rule URL carries the uid as a query parameter, and the page opens in
        // WebPageActivity.
        assertEquals("http://www.video-app.example/static/cash.html?uid=" + mUid, refund.getStringExtra("url"));
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, refund).setup().get();
        assertEquals(settings.getString(R.string.app_setting_refund),
                ((TextView) page.findViewById(R.id.toobar_home_title)).getText().toString());
        // The page title comes from the refund string resource, and the WebView loads exactly the
        // URL from the intent.
        assertEquals(refund.getStringExtra("url"),
                shadowOf((WebView) page.findViewById(R.id.content_webview)).getLastLoadedUrl());

        TestSupport.tap(settings.findViewById(R.id.app_setting_vip_rule));
        Intent vip = TestSupport.nextStarted(settings);
        // For the VIP rule row, only the title extra is checked.
        assertEquals(settings.getString(R.string.app_setting_vip_rule), vip.getStringExtra("title"));

        TestSupport.tap(settings.findViewById(R.id.app_setting_feedback));
        Intent feedback = TestSupport.nextStarted(settings);
        assertEquals(ConversationActivity.class.getName(), feedback.getComponent().getClassName());
        // Feedback is typed into android.R.id.edit and sent with android.R.id.button1. The sent
        // text then shows in android.R.id.text1.
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, feedback).setup().get();
        ((EditText) conversation.findViewById(android.R.id.edit)).setText("The app is nice");
        TestSupport.tap(conversation.findViewById(android.R.id.button1));
        TextView sent = (TextView) conversation.findViewById(android.R.id.text1);
        TestSupport.waitFor(() -> "The app is nice".equals(sent.getText().toString()));
        // The backend keeps the feedback per uid, and this is its first entry.
        assertEquals("The app is nice", mServer.feedback(mUid).get(0).getString("content"));

        // A second screen built from the same intent must list the sent text again.
        ConversationActivity again = Robolectric.buildActivity(ConversationActivity.class, feedback).setup().get();
        TextView listed = (TextView) again.findViewById(android.R.id.text1);
        TestSupport.waitFor(() -> "The app is nice".equals(listed.getText().toString()));
    }
}
