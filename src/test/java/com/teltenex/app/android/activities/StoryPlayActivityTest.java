/*
 * Plays stories in StoryPlayActivity, whose ViewPager holds one fragment per scene, with a viewer
 * signed in. One test plays a story published through the backend and taps through it until the
 * player finishes. The other builds a local photo story through StoryMovieController, gives its
 * first scene an answer option and follows it. Screens are opened through open so closeScreens
 * destroys them, and scene fragments are fetched through the pager adapter.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.fragments.ScenePhotoPlayFragment;
import com.teltenex.app.android.fragments.SceneTextPlayFragment;
import com.teltenex.app.android.provider.ProviderUtils;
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J64: play a published story scene by scene. */
@RunWith(RobolectricTestRunner.class)
public class StoryPlayActivityTest {
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    /** Starts the screen; it is closed after the test, so it leaves no EventBus subscriber behind. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mOpened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : mOpened) {
            controller.pause().stop().destroy();
        }
    }

    private BackendStandIn mServer;
    private long mAuthor;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mAuthor = mServer.addAccount("13800000641", "pw", "Teller");
        long me = mServer.addAccount("13800000642", "pw", "Viewer");
        TestSupport.signIn(me, "13800000642");
    }

    private StoryPlayActivity play(long eventId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryPlayActivity.class)
                .putExtra("extra_story_event_id", eventId).putExtra("extra_story_id", 0L);
        return open(StoryPlayActivity.class, intent);
    }

    private static Fragment page(StoryPlayActivity player, int position) {
        ViewPager pager = (ViewPager) player.findViewById(R.id.pager);
        // Asking the adapter for the item at a position yields the scene fragment there, whose
        // view the taps target.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Taps a part of a scene until it moves on (the first tap may only finish typing its caption). */
    private static void tapUntilLeft(StoryPlayActivity player, int position, int part) throws Exception {
        ViewPager pager = (ViewPager) player.findViewById(R.id.pager);
        TestSupport.waitFor(() -> {
            // Taps only while the scene is still current and the player open, so no tap lands on a
            // page already left.
            if (pager.getCurrentItem() == position && !player.isFinishing()) {
                TestSupport.tap(page(player, position).getView().findViewById(part));
            }
            // Done once the pager has moved on or the player has begun to finish.
            return pager.getCurrentItem() != position || player.isFinishing();
        });
    }

    @Test
    public void theScenesPlayInTurnAndThePlayerClosesAfterTheLast() throws Exception {
        // Two scenes: type 1 with a caption and an image URL, then type 3 with a caption only.
        long eventId = mServer.addStory(mAuthor, "Two scenes", "[{\"type\":1,\"caption\":\"Dawn\",\"resourceUrl\":\""
                + mServer.objectUrl("b", "dawn.jpg") + "\"},{\"type\":3,\"caption\":\"The end\"}]");
        StoryPlayActivity player = play(eventId);
        ViewPager pager = (ViewPager) player.findViewById(R.id.pager);
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals("Two scenes", player.getSupportActionBar().getTitle());
        // Type 1 plays as a photo fragment and type 3 as a text fragment.
        assertTrue(page(player, 0) instanceof ScenePhotoPlayFragment);
        assertTrue(page(player, 1) instanceof SceneTextPlayFragment);
        // After loading, the story is also found in the local provider under its event id.
        assertEquals("Two scenes", ProviderUtils.getInstance().loadEventStoryByEventId(eventId).getTitle());

        tapUntilLeft(player, 0, R.id.item_scene_image);
        assertEquals(1, pager.getCurrentItem());
        // Tapping the last scene closes the player instead of moving on.
        tapUntilLeft(player, 1, R.id.fragment_root);
        assertTrue(player.isFinishing());
    }

    @Test
    public void anAnswerOptionLeadsToTheSceneItNames() throws Exception {
        List<String> photos = new ArrayList<>();
        for (String name : new String[]{"ask.jpg", "skipped.jpg", "answer.jpg"}) {
            // Three small non-empty files in the cache dir are used as photos; each holds just its
            // own name.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes());
            photos.add(file.getPath());
        }
        // Creates a local story with one photo scene per file, in list order, and returns its id.
        long storyId = StoryMovieController.gotoNewPhotoStoryPage(photos);
        List<EventScene> scenes = ProviderUtils.getInstance().getEventMovieSceneByStoryId(storyId);
        EventScene ask = scenes.get(0);
        // The first scene's transition description now carries the id of the third scene, passing
        // over the second.
        ask.setTransitionDesc("|1&Jump&" + scenes.get(2).getId() + "&null");
        // Written back so the player reads the changed scene.
        ProviderUtils.getInstance().updateEventScene(ask);

        StoryPlayActivity player = open(StoryPlayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StoryPlayActivity.class).putExtra("extra_story_id", storyId));
        ViewPager pager = (ViewPager) player.findViewById(R.id.pager);
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 3);
        TestSupport.waitFor(() -> {
            // Taps repeat until a shown MaterialDialog offers the options, since the first tap may
            // only finish typing the caption.
            TestSupport.tap(page(player, 0).getView().findViewById(R.id.item_scene_image));
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = options.getListView();
        // Clicking the first option with a view built by the list's own adapter has the dialog
        // handle it as a user tap.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The pager jumps from scene 0 straight to scene 2.
        TestSupport.waitFor(() -> pager.getCurrentItem() == 2);
    }
}
