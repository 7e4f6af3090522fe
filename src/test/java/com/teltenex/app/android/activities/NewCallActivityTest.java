/*
 * Opens NewCallActivity, taps one of its buttons and reads the next intent that MainActivity
 * recorded as started. Audio must lead to PublishAudioActivity, and photo to
 * MultiPhotoBucketActivity with source "home" and total 1. Close must lead to no intent at all.
 * The chooser's choice is read from mMain, so setUp drains mMain's started intents before any test
 * taps.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J45: the new-call chooser hands the choice to the main screen, which opens audio or photo. */
@RunWith(RobolectricTestRunner.class)
public class NewCallActivityTest {
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        BackendStandIn server = TestSupport.backend();
        TestSupport.signIn(server.addAccount("13800000031", "pw", "Ann"), "13800000031");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // nextStarted returns null once the queue is empty. Draining here means choose sees only
        // the intent caused by its own tap.
        while (TestSupport.nextStarted(mMain) != null) {
            // drops whatever the main screen opened by itself
        }
    }

    private Intent choose(int button) {
        // A new chooser is built for each call, so every test starts from a freshly created
        // screen.
        NewCallActivity chooser = Robolectric.buildActivity(NewCallActivity.class).setup().get();
        TestSupport.tap(chooser.findViewById(button));
        // The chooser must finish on every button, close included.
        assertTrue(chooser.isFinishing());
        return TestSupport.nextStarted(mMain);
    }

    @Test
    public void audioOpensTheVoicePublisher() {
        assertEquals(PublishAudioActivity.class.getName(), choose(R.id.call_audio).getComponent().getClassName());
    }

    @Test
    public void photoOpensThePickerForTheHomeSource() {
        Intent picker = choose(R.id.call_photo);
        assertEquals(MultiPhotoBucketActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("home", picker.getStringExtra("source"));
        assertEquals(1, picker.getIntExtra("total", 0));
    }

    @Test
    public void closeChoosesNothing() {
        assertNull(choose(R.id.call_close));
    }
}
