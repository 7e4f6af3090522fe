/*
 * Dials voice messages from the random-call keypad screen. setUp resets the EventBus default
 * instance, adds two accounts, signs in as one and builds the dial screen, which tearDown
 * destroys. nextCall polls until the dial screen starts an activity, keeps that intent in
 * mStarted, checks that it targets the call screen and returns its AudioCallConversation extra.
 * The tests cover a free random call, dialling a share code on the keypad, and empty or unknown
 * codes.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.backend.BackendStandIn;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** J39: dial a random voice message or one by its share code. */
@RunWith(RobolectricTestRunner.class)
public class RandomCallActivityTest {
    private BackendStandIn mServer;
    private long mMe;
    private long mSinger;
    private ActivityController<RandomCallActivity> mController;
    private RandomCallActivity mDial;

    @Before
    public void setUp() throws Exception {
        // Clearing the static default instance makes EventBus.getDefault() create a new bus, so
        // screens from earlier tests that are still registered get no events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        mServer = TestSupport.backend();
        mMe = mServer.addAccount("13800000021", "pw", "Me");
        mSinger = mServer.addAccount("13800000022", "pw", "Singer");
        TestSupport.signIn(mMe, "13800000021");
        mController = Robolectric.buildActivity(RandomCallActivity.class).setup();
        mDial = mController.get();
    }

    @After
    public void tearDown() {
        // Destroying the dial screen after each test keeps it from reacting to later tests.
        mController.pause().stop().destroy();
    }

    private AudioCallConversation nextCall() throws Exception {
        // The first non-null intent is kept in mStarted, so later polls that return null still
        // succeed and the tests can read its extras afterwards.
        TestSupport.waitFor(() -> {
            Intent next = TestSupport.nextStarted(mDial);
            if (next != null) {
                mStarted = next;
            }
            return mStarted != null;
        });
        assertEquals(ReceivedCallActivity.class.getName(), mStarted.getComponent().getClassName());
        return (AudioCallConversation) mStarted.getSerializableExtra("audio_call");
    }

    /**
     * JUnit creates a new test instance for each test method, so this field starts null in every
     * test.
     */
    private Intent mStarted;

    @Test
    public void freeCallRingsARandomVoiceOfAnotherUser() throws Exception {
        // The server keeps the voices of earlier tests too: any of them may ring, never the caller's own.
        mServer.addEvent(mSinger, 7, "hello", mServer.objectUrl("oss-solderen-video", "s.amr"));
        // The caller also owns a matching voice, so the assertion below shows that the caller's
        // own voices are left out.
        mServer.addEvent(mMe, 7, "mine", mServer.objectUrl("oss-solderen-video", "m.amr"));
        TestSupport.tap(mDial.findViewById(R.id.FreeCall));
        AudioCallConversation call = nextCall();
        // The cast unboxes the talker, so both arguments are long values.
        assertNotEquals(mMe, (long) call.getTalker());
        assertTrue(call.getAudioUrl().endsWith(".amr"));
        // The reserved field carries the dialled event id as a decimal string.
        assertTrue(Long.parseLong(call.getReserved()) > 0);
        assertEquals("dail_out", mStarted.getStringExtra("audio_direction"));
        // The call screen rings the dialled voice.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The call screen is built from the intent that the dial screen started.
        ActivityController<ReceivedCallActivity> ring = Robolectric.buildActivity(ReceivedCallActivity.class, mStarted).setup();
        assertEquals(ring.get().getString(R.string.tip_audio_call_is_calling),
                ((TextView) ring.get().findViewById(R.id.audio_tips)).getText().toString());
        ring.pause().stop().destroy();
    }

    @Test
    public void theKeypadDialsAShareCode() throws Exception {
        long voice = mServer.addEvent(mSinger, 7, "greeting", mServer.objectUrl("oss-solderen-video", "g.amr"));
        mServer.setShareCode(voice, "520");
        for (int key : new int[]{R.id.DigitFiveButton, R.id.DigitTwoButton, R.id.DigitNineButton}) {
            TestSupport.tap(mDial.findViewById(key));
        }
        // Going by the assertion below, this tap drops the last digit: 529 becomes 52, and the
        // following 0 makes it 520.
        TestSupport.tap(mDial.findViewById(R.id.et_submit_invite_code));
        TestSupport.tap(mDial.findViewById(R.id.DigitZeroButton));
        assertEquals("520", ((EditText) mDial.findViewById(R.id.et_write_invite_code)).getText().toString());
        TestSupport.tap(mDial.findViewById(R.id.DialCall));
        // The dialled call's reserved value is the id of the voice the code was set on.
        assertEquals(String.valueOf(voice), nextCall().getReserved());
    }

    @Test
    public void emptyOrUnknownCodesRingNothing() throws Exception {
        // With an empty field the toast appears synchronously. A one-digit code needs the server's
        // answer, so the second toast is waited for.
        TestSupport.tap(mDial.findViewById(R.id.DialCall));
        assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
        TestSupport.tap(mDial.findViewById(R.id.DigitOneButton));
        TestSupport.tap(mDial.findViewById(R.id.DialCall));
        TestSupport.waitFor(() -> "号码错误.".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt starts the call screen.
        assertNull(TestSupport.nextStarted(mDial));
    }
}
