/*
 * Records, publishes and shares New-Year voice greetings through the fragment hosted in a minimal
 * activity. setUp marks external storage mounted and signs in one account. recordAndSend taps
 * record, stop and send with simulated main-looper time between them, waits for the host to
 * finish, and builds the share screen from the intent the host started. history() reads the first
 * greeting the server lists for the user, and shared() reads the text last set on the share
 * service. The tests check that a recording survives pause and resume, that fragment types 1 and 2
 * publish server types 6 and 5, and that only the group greeting needs a title before sharing.
 */
package com.teltenex.app.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.PublishNewYearAudioActivity;
import com.teltenex.backend.BackendStandIn;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * J56: record a New-Year voice greeting, publish it, then name and share it. Nothing in the app
 * creates this fragment any more, so the test hosts it in an activity of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishNewYearAudioEventFragmentTest {
    /**
     * Provides the container with R.id.container that the fragment is added into, plus the
     * interaction listener it is attached with.
     */
    public static class Host extends AppCompatActivity implements OnFragmentMainPageInteractionListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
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

    @Before
    public void setUp() throws Exception {
        // Marked mounted before any fragment is created, since every test records audio.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mServer = TestSupport.backend();
        mUid = mServer.addAccount("13800000056", "pass", "Chun");
        TestSupport.signIn(mUid, "13800000056");
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task due in that span, which
     * is how recordings get their length here.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Records and sends a greeting of the given type; returns the share screen it opens. */
    private PublishNewYearAudioActivity recordAndSend(int type) throws Exception {
        // A new host is built on each call, so the single-and-group test records twice in separate
        // activities.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PublishNewYearAudioEventFragment fragment = PublishNewYearAudioEventFragment.newInstance(type);
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        TestSupport.tap(host.findViewById(R.id.recordButton));
        // Records 3000 ms, then waits 1000 ms after stopping so the stopped recording is ready
        // before send is tapped.
        idle(3000);
        TestSupport.tap(host.findViewById(R.id.stopButton));
        idle(1000);
        TestSupport.tap(host.findViewById(R.id.audio_send));
        // The host finishing is the sign that publishing completed. Its next started intent must
        // carry category 3 and is then used to build the share screen the caller works with.
        TestSupport.waitFor(() -> host.isFinishing());
        Intent share = TestSupport.nextStarted(host);
        assertEquals(3, share.getIntExtra("category", 0));
        return Robolectric.buildActivity(PublishNewYearAudioActivity.class, share).setup().get();
    }

    private static String shared() {
        // Returns null until a share has set content, which is why the waits below test for null
        // first.
        return UMServiceFactory.getUMSocialService("SoldeRen_Share").getShareContent();
    }

    /** The user's greeting history as the server keeps it. */
    private JSONObject history() throws Exception {
        // POSTs only uid and token, and takes the first entry of data.events. Each test reads it
        // while the account has exactly one greeting, so that entry is the greeting just sent.
        HttpURLConnection http = (HttpURLConnection) new URL(mServer.baseUrl() + "event/newYearHistory").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("uid=" + mUid + "&token=" + mServer.signIn(mUid)).getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("data").getJSONArray("events").getJSONObject(0);
    }

    @Test
    public void aRecordingInterruptedByALockedScreenCanStillBeStopped() throws Exception {
        // The controller is kept, unlike in recordAndSend, so the activity can be paused and
        // resumed mid-recording.
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(R.id.container, PublishNewYearAudioEventFragment.newInstance(1)).commitNow();
        TestSupport.tap(host.findViewById(R.id.recordButton));
        idle(2000);
        // Recording runs 2000 ms, then the activity is paused and resumed as when the screen
        // locks, and recording continues for another 1000 ms before stop is tapped.
        controller.pause().resume();
        idle(1000);
        TestSupport.tap(host.findViewById(R.id.stopButton));
        idle(1000);
        // The play button being visible after stop shows that the interrupted recording was kept.
        assertEquals(View.VISIBLE, host.findViewById(R.id.playButton).getVisibility());
    }

    @Test
    public void groupGreetingIsPublishedNamedAndShared() throws Exception {
        PublishNewYearAudioActivity share = recordAndSend(2);
        String eventId = share.getIntent().getStringExtra("eventId");
        // Fragment type 2 must reach the server as greeting type 5.
        assertEquals(5, history().getIntValue("type"));

        ((EditText) share.findViewById(R.id.et_write_invite_code)).setText("全家拜年");
        ((CheckBox) share.findViewById(R.id.et_checkbox_password)).setChecked(true);
        ((EditText) share.findViewById(R.id.et_write_password)).setText("8888");
        TestSupport.tap(share.findViewById(R.id.share_weichat));
        // Sharing also saves the title on the server, so the test waits for the share text. That
        // text must start with the title followed by a space and end with the group page URL for
        // this event id.
        TestSupport.waitFor(() -> shared() != null && shared().startsWith("全家拜年 "));
        assertTrue(shared().endsWith("groupIndex.html?eventId=" + eventId));
        assertEquals("全家拜年", history().getString("title"));
    }

    @Test
    public void singleGreetingIsSharedAtOnceAndAGroupNeedsATitle() throws Exception {
        // Fragment type 1 publishes at once, with no title needed, and its share text ends with
        // the voiceblessing page URL for its event id.
        PublishNewYearAudioActivity single = recordAndSend(1);
        TestSupport.tap(single.findViewById(R.id.share_weichat_circle));
        assertTrue(shared().endsWith("voiceblessing/index.html?eventId=" + single.getIntent().getStringExtra("eventId")));
        assertEquals(6, history().getIntValue("type"));

        PublishNewYearAudioActivity group = recordAndSend(2);
        TestSupport.tap(group.findViewById(R.id.share_weichat));
        // For a group greeting, sharing without a title must show this toast instead of sharing.
        assertEquals("请输入拜年电话的标题", ShadowToast.getTextOfLatestToast());
    }
}
