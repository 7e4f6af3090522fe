/*
 * Tests ManagerStoryOptionsActivity and the screens it leads to: AddStoryOptionsActivity for an
 * option's title and PickupStorySceneActivity for its target scene. setUp signs in and creates a
 * photo story from three small files in the cache directory. addOption walks from the manager to
 * the adder to the picker, building each screen from the intent the previous one started. The
 * tests then decode the first scene's getTransitionDesc with generateOptionEntityData and check
 * titles and target scene ids. Every screen is opened through open, so closeScreens can destroy it
 * after the test.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.entity.StoryOptionEntity;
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J66: add a branching option to a story scene that leads to another scene of the story. */
@RunWith(RobolectricTestRunner.class)
public class ManagerStoryOptionsActivityTest {
    /**
     * Controllers of every screen opened in a test, in opening order.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    /**
     * Id of the story that setUp creates, used for every scene lookup.
     */
    private long mStoryId;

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

    @Before
    public void setUp() throws Exception {
        BackendStandIn server = TestSupport.backend();
        TestSupport.signIn(server.addAccount("13800000661", "pw", "Brancher"), "13800000661");
        List<String> photos = new ArrayList<>();
        for (String name : new String[]{"door.jpg", "left.jpg", "right.jpg"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // Each file holds its own name as bytes, not image data.
            Files.write(file.toPath(), name.getBytes());
            photos.add(file.getPath());
        }
        // One scene per photo, three in all.
        mStoryId = StoryMovieController.gotoNewPhotoStoryPage(photos);
    }

    private List<EventScene> scenes() {
        // Re-read from the provider on each call, so it reflects scenes and transition descs the
        // screens have written.
        return ProviderUtils.getInstance().getEventMovieSceneByStoryId(mStoryId);
    }

    private static void tap(android.view.View view) {
        // Sends a single ACTION_UP at (1, 1) stamped with the current uptime, with no ACTION_DOWN
        // before it; used for the cover view in the picker grid.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Adds an option titled title to the story's first scene through the option screens, leading
     * to the scene at target in the picker (the scene being edited is not offered there).
     */
    private ManagerStoryOptionsActivity addOption(String title, int target) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerStoryOptionsActivity.class)
                .putExtra("extra_scene", scenes().get(0)).putExtra("extra_story_id", mStoryId);
        ManagerStoryOptionsActivity manager = open(ManagerStoryOptionsActivity.class, intent);
        shadowOf(manager).clickMenuItem(R.id.action_add_menu);
        // The add menu starts the adder, which is built from the recorded intent.
        AddStoryOptionsActivity adder = open(AddStoryOptionsActivity.class, TestSupport.nextStarted(manager));
        ((EditText) adder.findViewById(R.id.edit_text_input)).setText(title);
        TestSupport.tap(adder.findViewById(R.id.edit_option_goto));

        // Tapping the goto field in the adder started the picker.
        PickupStorySceneActivity picker = open(PickupStorySceneActivity.class, TestSupport.nextStarted(adder));
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recycler_popular_movies);
        // The grid lists every scene except the one being edited, so with 3 scenes it shows 2; the
        // second condition waits until the target holder is laid out.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == scenes().size() - 1
                && grid.findViewHolderForAdapterPosition(target) != null);
        tap(grid.findViewHolderForAdapterPosition(target).itemView.findViewById(R.id.item_movie_cover));
        // The picker is saved before the adder; the stored option is read only after both saves.
        shadowOf(picker).clickMenuItem(R.id.action_save);
        shadowOf(adder).clickMenuItem(R.id.action_save);
        return manager;
    }

    @Test
    public void anOptionPointingAtAPickedSceneIsStoredWithTheScene() throws Exception {
        ManagerStoryOptionsActivity manager = addOption("Go right", 1);
        List<StoryOptionEntity> options = StoryMovieController.generateOptionEntityData(scenes().get(0).getTransitionDesc());
        assertEquals(1, options.size());
        assertEquals("Go right", options.get(0).getTitle());
        assertEquals((long) scenes().get(2).getId(), options.get(0).getSceneId());
        // The manager's own list shows the single stored option.
        assertEquals(1, ((ListView) manager.findViewById(R.id.list_options)).getAdapter().getCount());
    }

    @Test
    public void editingAnOptionReplacesItsRecordInPlace() throws Exception {
        addOption("Go left", 0);
        // Two options: "Go left" to picker position 0 (scene 1) and "Go right" to position 1
        // (scene 2).
        addOption("Go right", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerStoryOptionsActivity.class)
                .putExtra("extra_scene", scenes().get(0)).putExtra("extra_story_id", mStoryId);
        ManagerStoryOptionsActivity manager = open(ManagerStoryOptionsActivity.class, intent);
        ((ListView) manager.findViewById(R.id.list_options)).performItemClick(null, 0, 0);
        AddStoryOptionsActivity editor = open(AddStoryOptionsActivity.class, TestSupport.nextStarted(manager));
        ((EditText) editor.findViewById(R.id.edit_text_input)).setText("Go west");
        // Saving without visiting the picker keeps the option's target.
        shadowOf(editor).clickMenuItem(R.id.action_save);

        List<StoryOptionEntity> options = StoryMovieController.generateOptionEntityData(scenes().get(0).getTransitionDesc());
        // Still two options: the first is retitled but keeps scene 1, and the second is untouched
        // and in its place.
        assertEquals(2, options.size());
        assertEquals("Go west", options.get(0).getTitle());
        assertEquals((long) scenes().get(1).getId(), options.get(0).getSceneId());
        assertEquals("Go right", options.get(1).getTitle());
    }

    @Test
    public void anOptionMayLeadToATextSceneWhichHasNoPicture() throws Exception {
        // Adds a fourth, text-only scene, so the picker shows scenes 1 to 3 and position 2 is the
        // text scene, scenes().get(3).
        StoryMovieController.gotoNewTextStoryScenePage(mStoryId, "The end");
        addOption("Give up", 2);
        List<StoryOptionEntity> options = StoryMovieController.generateOptionEntityData(scenes().get(0).getTransitionDesc());
        assertEquals("Give up", options.get(0).getTitle());
        assertEquals((long) scenes().get(3).getId(), options.get(0).getSceneId());
    }
}
