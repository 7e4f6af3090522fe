/*
 * Exercises PublishAudioActivity opened from MainActivity's new-post sheet. Recording for
 * simulated seconds, stopping and publishing uploads the voice file and finishes with a success
 * toast. It then opens ShowChannelActivity, whose first post is type 3 with a stored object and a
 * positive duration. Publishing without a recording, or with a token the backend refuses, keeps
 * the screen open with an error toast. Another test checks that DefaultMessageHandler's
 * forbid-call-UI flag is cleared on stop and set again on resume.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.adapter.ChannelVOAdapter;
import com.teltenex.app.android.message.DefaultMessageHandler;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J27: record a voice post from the (+) sheet, upload it and post it to the own channel. */
@RunWith(RobolectricTestRunner.class)
public class PublishAudioActivityTest {
    private BackendStandIn mServer;
    private long mUid;

    @Before
    public void setUp() throws Exception {
        // External storage is reported as mounted before any activity starts, so recording finds
        // it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mServer = TestSupport.backend();
        mUid = mServer.addAccount("13800000027", "pw", "Vic");
        TestSupport.signIn(mUid, "13800000027");
        // Stores the account's channel id under the preference key extra_channel_id before any
        // activity is built.
        PreferenceUtils.putLong("extra_channel_id", mServer.channelId(mUid));
    }

    /**
     * On a fresh MainActivity, taps the new tab and then the audio entry, and checks that the
     * started intent targets PublishAudioActivity. It builds the activity from that same intent,
     * so any extras MainActivity set are kept.
     */
    private PublishAudioActivity openFromPlusSheet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(main.findViewById(R.id.main_tab_new));
        TestSupport.tap(main.findViewById(R.id.publish_audio));
        Intent start = TestSupport.nextStarted(main);
        assertEquals(PublishAudioActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(PublishAudioActivity.class, start).setup().get();
    }

    /**
     * Advances the main looper's clock by millis and runs tasks that fall due in that span. A
     * recording therefore lasts as long as the simulated idle, for example 3000 ms, not as long as
     * the real time the test takes.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void recordedVoiceIsUploadedAndShownInTheOwnChannel() throws Exception {
        PublishAudioActivity audio = openFromPlusSheet();
        TestSupport.tap(audio.findViewById(R.id.recordButton));
        idle(3000);
        TestSupport.tap(audio.findViewById(R.id.stopButton));
        idle(1000);
        TestSupport.tap(audio.findViewById(R.id.btn_publish));
        // The upload completes off the test's flow, so the test polls until the activity finishes
        // before checking the toast.
        TestSupport.waitFor(() -> audio.isFinishing());
        assertEquals("发布成功.", ShadowToast.getTextOfLatestToast());

        // After a successful publish, the activity's next started intent opens the channel.
        // Building ShowChannelActivity from it loads the posts from the backend.
        Intent next = TestSupport.nextStarted(audio);
        ShowChannelActivity channel = Robolectric.buildActivity(ShowChannelActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) channel.findViewById(R.id.recycler_popular_movies);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        PostEntity post = ((ChannelVOAdapter) list.getAdapter()).getMovieList().get(0).getEntity();
        assertEquals(3, post.getType());
        // The object key is the text after the last '/' of the resource URL; for example, a URL
        // ending in "/k1" gives key "k1".
        String key = post.getResourceUrl().substring(post.getResourceUrl().lastIndexOf('/') + 1);
        assertNotNull(mServer.object("your-oss-bucket", key));
        assertTrue(post.getResourceDuration() > 0);
    }

    @Test
    public void callScreenIsBlockedAgainWhenTheScreenComesBack() {
        ActivityController<PublishAudioActivity> audio = Robolectric.buildActivity(PublishAudioActivity.class,
                new Intent()).setup();
        audio.pause().stop();
        assertFalse(DefaultMessageHandler.isForbidCallUi());
        // restart, start and resume run the return path again. The flag must be set on this second
        // resume as well, not only when the activity is first created.
        audio.restart().start().resume();
        assertTrue(DefaultMessageHandler.isForbidCallUi());
        audio.pause().stop().destroy();
    }

    @Test
    public void publishingWithoutARecordingIsRefused() {
        PublishAudioActivity audio = openFromPlusSheet();
        TestSupport.tap(audio.findViewById(R.id.btn_publish));
        assertEquals(audio.getString(R.string.error_app_internal_recorder), ShadowToast.getTextOfLatestToast());
        assertFalse(audio.isFinishing());
    }

    @Test
    public void voiceTheObjectStoreRefusesIsNotPosted() throws Exception {
        PublishAudioActivity audio = openFromPlusSheet();
        TestSupport.tap(audio.findViewById(R.id.recordButton));
        idle(2000);
        TestSupport.tap(audio.findViewById(R.id.stopButton));
        idle(1000);
        // The session has ended on the server, so the upload is turned down.
        PreferenceUtils.putString("extra_token", "signed-out");
        TestSupport.tap(audio.findViewById(R.id.btn_publish));
        // Polls until a toast appears rather than checking at once, then requires the refusal text
        // to mention AccessDenied.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("AccessDenied"));
        assertFalse(audio.isFinishing());
        // No intent was started, so a failed upload opens no channel screen.
        assertNull(TestSupport.nextStarted(audio));
    }
}
