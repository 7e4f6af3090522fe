/*
 * Checks the PollingService that MainActivity starts: each round asks the backend and may raise
 * ReceivedCallActivity for a voice event. setUp gives the test a new event bus, adds a voice event
 * by Bob, signs Ann in and opens the main screen. It then drains what that screen started and
 * registers this test as a low-priority subscriber. startPolling posts the event that starts the
 * service and builds the service from that intent. poll forces another round and waits until a
 * further RecommendVoiceResponseEvent has been counted here.
 */
package com.teltenex.app.android.alarmmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.MainActivity;
import com.teltenex.app.android.activities.ReceivedCallActivity;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.event.RecommendVoiceResponseEvent;
import com.teltenex.app.android.message.DefaultMessageHandler;
import com.teltenex.app.android.message.PollingServiceEvent;
import com.teltenex.backend.BackendStandIn;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** J70: the main screen starts the polling service, which asks the server for calls and raises one. */
@RunWith(RobolectricTestRunner.class)
public class PollingServiceTest {
    private long mVoice;
    private long mBob;
    private ActivityController<MainActivity> mMainController;
    private MainActivity mMain;
    /**
     * Volatile because onEventBackgroundThread increments it on a bus background thread while poll
     * reads it on the test thread.
     */
    private volatile int mAnswers;

    /** Registered after the service in order: counts an answer once the service has handled it. */
    public void onEventBackgroundThread(RecommendVoiceResponseEvent event) {
        mAnswers++;
    }

    @Before
    public void setUp() throws Exception {
        // Screens of earlier tests stay registered on the default bus: this test gets a new one.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        BackendStandIn server = TestSupport.backend();
        long me = server.addAccount("13800000071", "pw", "Ann");
        mBob = server.addAccount("13800000072", "pw", "Bob");
        // Bob's voice event, whose id the raised call must carry.
        mVoice = server.addEvent(mBob, 7, "hi", server.objectUrl("oss-solderen-video", "hi.amr"));
        TestSupport.signIn(me, "13800000071");
        mMainController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mMainController.get();
        // Drains the activities the main screen started during setup, so later checks see only
        // what polling starts.
        while (TestSupport.nextStarted(mMain) != null) {
            // drops whatever the main screen opened by itself
        }
        // Priority -1 puts this subscriber after default-priority subscribers of the same event.
        EventBus.getDefault().register(this, -1);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Starts the service the way the main screen asks for it; returns it started once. */
    private PollingService startPolling() {
        EventBus.getDefault().post(new PollingServiceEvent());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PollingService.class.getName(), started.getComponent().getClassName());
        // Built from the very intent that was sent, then given its first start command with start
        // id 1.
        return Robolectric.buildService(PollingService.class, started).create().startCommand(0, 1).get();
    }

    private void poll(PollingService service) throws Exception {
        int answers = mAnswers;
        // A further start command carrying PollingService.ACTION asks for another round.
        service.onStartCommand(new Intent(service, PollingService.class).setAction(PollingService.ACTION), 0, 2);
        // The count taken before the call lets the wait end only on an answer from this round.
        TestSupport.waitFor(() -> mAnswers > answers);
    }

    @Test
    public void aNewVoiceIsRaisedAsAnIncomingCallOnce() throws Exception {
        PollingService service = startPolling();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // Starting the service scheduled a repeating alarm every 60000 ms.
        assertEquals(60000L, alarm.interval);

        // The first round runs on its own after the start; the call screen appears once its answer
        // is handled.
        TestSupport.waitFor(() -> shadowOf(mMain).peekNextStartedActivity() != null);
        Intent call = TestSupport.nextStarted(mMain);
        assertEquals(ReceivedCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("call_in", call.getStringExtra("audio_direction"));
        assertEquals(String.valueOf(mVoice), call.getStringExtra("event_id"));
        assertEquals(mBob, (long) ((AudioCallConversation) call.getSerializableExtra("audio_call")).getTalker());

        poll(service);
        // A second round over the same voice event raises no new call.
        assertNull(TestSupport.nextStarted(mMain));
    }

    @Test
    public void duringTheQuietPeriodNothingIsRaisedAndClosingTheMainScreenStopsPolling() throws Exception {
        // Sets the static quiet-period flag before polling starts.
        DefaultMessageHandler.setStopGaoNengPopup(true);
        PollingService service = startPolling();
        poll(service);
        assertNull(TestSupport.nextStarted(mMain));

        mMainController.pause().stop().destroy();
        // Destroying the main screen leaves no scheduled alarm, so polling stops.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
