/*
 * Checks that posting a RejectAudioMessageEvent while ReceivedCallActivity shows an incoming voice
 * message makes the backend record that the user rejects the caller. setUp clears EventBus's
 * static default instance by reflection, so the post only reaches subscribers registered in this
 * test. It also makes the shadow MediaPlayer report 1000 ms of media with no preparation delay for
 * any source. The test builds the call screen from an intent carrying an AudioCallConversation
 * from a second account, posts the event, and polls the backend. tearDown ends the screen's
 * lifecycle so it does not stay subscribed.
 */
package com.teltenex.app.android.fragments;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.ReceivedCallActivity;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.event.RejectAudioMessageEvent;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

/** J23: blocking a caller's voice messages from the call screen. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedCallFragmentTest {
    private BackendStandIn mServer;
    private ActivityController<ReceivedCallActivity> mController;

    @Before
    public void setUp() throws Exception {
        // Setting the private static defaultInstance to null makes the next EventBus.getDefault()
        // build a new bus, dropping subscribers left by earlier tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        mServer = TestSupport.backend();
        // MediaInfo(1000, 0) means a duration of 1000 ms and no preparation delay, given for every
        // source so loading the message's audio URL does not fail.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        if (mController != null) {
            // Pausing, stopping and destroying lets the screen run its teardown callbacks, which
            // Robolectric does not do for an activity that is simply dropped.
            mController.pause().stop().destroy();
        }
    }

    @Test
    public void rejectBlocksTheCaller() throws Exception {
        long me = mServer.addAccount("13800000401", "p", "Me");
        long caller = mServer.addAccount("13800000402", "p", "Caller");
        TestSupport.signIn(me, "13800000401");
        // Describes a 3-second audio message from the caller account, and setTalker(caller) is the
        // uid the rejection must name.
        AudioCallConversation call = new AudioCallConversation();
        call.setAudioDruation(3);
        call.setStatus(1);
        call.setType("audio");
        call.setCreateDateTime(System.currentTimeMillis());
        call.setLastUpdatetime(System.currentTimeMillis());
        call.setAudioUrl(mServer.objectUrl("audio", "v.mp3"));
        call.setUserName("Caller");
        call.setTalker(caller);
        call.setAvatarUrl("");
        call.setContent("");
        call.setReserved("");
        // The extras present the message as dialed in from a stranger, with zero ids for
        // reference, message and event.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceivedCallActivity.class);
        intent.putExtra("audio_call", call);
        intent.putExtra("is_stranger", true);
        intent.putExtra("reply_status", 0);
        intent.putExtra("reference_id", 0L);
        intent.putExtra("audio_message", 0L);
        intent.putExtra("event_id", 0L);
        intent.putExtra("audio_direction", "dail_in");
        intent.putExtra("is_sender", 0);
        mController = Robolectric.buildActivity(ReceivedCallActivity.class, intent).setup();

        // Nothing in the app posts this event: the test posts it.
        EventBus.getDefault().post(new RejectAudioMessageEvent());
        // Passes once the backend lists the caller as rejected by the signed-in user. If the event
        // is never handled, waitFor gives up and the test fails.
        TestSupport.waitFor(() -> mServer.rejects(me, caller));
    }
}
