/*
 * Tests PickupBgmActivity, which lists two tracks; saving posts a PickupBmgMusicEvent on EventBus
 * and finishes. The test object registers itself on the default bus in setUp, so onEvent collects
 * every posted event into mPicked. tearDown destroys the activity and then unregisters. One test
 * taps the second track, checks the media player was given one source, then saves and checks the
 * event's file name and asset path. The other test saves without a tap and expects a toast, no
 * event and no finish.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.event.PickupBmgMusicEvent;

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
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** J67: pick a background music track from the bundled Music/ assets. */
@RunWith(RobolectricTestRunner.class)
public class PickupBgmActivityTest {
    private final List<PickupBmgMusicEvent> mPicked = new ArrayList<>();
    private ActivityController<PickupBgmActivity> mController;
    private PickupBgmActivity mScreen;

    /**
     * EventBus finds this handler by its name onEvent and, by default, calls it on the posting
     * thread. An event posted during clickMenuItem is therefore already in mPicked when the next
     * assertion runs.
     */
    public void onEvent(PickupBmgMusicEvent event) {
        mPicked.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // Called only so the backend is set up for the app; its return value is not kept.
        TestSupport.backend();
        EventBus.getDefault().register(this);
        mController = Robolectric.buildActivity(PickupBgmActivity.class, new Intent()).setup();
        mScreen = mController.get();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The track list reuses the id recycler_popular_movies, but here it is a ListView.
     */
    private ListView tracks() {
        return (ListView) mScreen.findViewById(R.id.recycler_popular_movies);
    }

    @Test
    public void aTappedTrackIsPlayedAndSaved() throws Exception {
        List<DataSource> played = new ArrayList<>();
        // Replaces Robolectric's media lookup for this test. Every data source handed to a
        // MediaPlayer is recorded and reported as 200 ms long with no preparation delay, so a tap
        // that starts playback adds exactly one entry.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        // Waits for both the adapter count and the laid-out child views, because getChildAt(1)
        // below needs the second row to exist as a view.
        TestSupport.waitFor(() -> tracks().getAdapter().getCount() == 2 && tracks().getChildCount() == 2);
        TestSupport.tap(tracks().getChildAt(1).findViewById(R.id.item_root));
        assertEquals(1, played.size());
        shadowOf(mScreen).clickMenuItem(R.id.action_save);
        assertEquals(1, mPicked.size());
        assertEquals("sea.wav", mPicked.get(0).getMusicEntity().getMusicName());
        assertEquals("file:///android_asset/Music/sea.wav", mPicked.get(0).getMusicEntity().getMusicResPath());
        assertTrue(mScreen.isFinishing());
    }

    @Test
    public void savingWithoutATrackIsRefused() throws Exception {
        TestSupport.waitFor(() -> tracks().getAdapter().getCount() == 2);
        shadowOf(mScreen).clickMenuItem(R.id.action_save);
        assertEquals(mScreen.getString(R.string.edit_music_bgm_no_select), ShadowToast.getTextOfLatestToast());
        assertTrue(mPicked.isEmpty());
        assertFalse(mScreen.isFinishing());
    }
}
