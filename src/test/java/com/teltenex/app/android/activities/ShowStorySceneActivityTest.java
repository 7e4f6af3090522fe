/*
 * Builds a new story from picked photos, then reorders, captions and deletes its scenes, checking
 * the scenes in local storage. setUp signs in and opens the scene screen in new-story mode with
 * story id 0; the first pick creates the story, and getStoryId() then returns its id. pick() posts
 * the scene pick event directly, storedOrder() reads the scenes back from local storage, and
 * grid() exposes the on-screen adapter. The scene editor and caption screens are opened from the
 * intents that the scene screen starts.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.adapter.EventStorySceneSortAdapter;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.event.PickupMultiPhotoSceneEvent;
import com.teltenex.app.android.provider.ProviderUtils;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J65: create a story from picked photos, reorder, edit and delete its scenes (stored locally). */
@RunWith(RobolectricTestRunner.class)
public class ShowStorySceneActivityTest {
    /**
     * Controllers of the screens opened by open(), closed in closeScreens.
     */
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

    private ShowStorySceneActivity mScreen;

    @Before
    public void setUp() throws Exception {
        BackendStandIn server = TestSupport.backend();
        TestSupport.signIn(server.addAccount("13800000651", "pw", "Maker"), "13800000651");
        // Opened in new mode with story and event ids of 0, so no story exists until the first
        // pick.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowStorySceneActivity.class)
                .putExtra("extra_story_scene_mode", "new").putExtra("extra_story_id", 0L)
                .putExtra("extra_story_event_id", 0L);
        mScreen = open(ShowStorySceneActivity.class, intent);
    }

    private static String photo(String name) throws Exception {
        // Writes a small file into the cache directory and returns its path for pick().
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), ("jpeg of " + name).getBytes());
        return file.getPath();
    }

    private EventStorySceneSortAdapter grid() {
        return (EventStorySceneSortAdapter) ((RecyclerView) mScreen.findViewById(R.id.recycler_popular_movies)).getAdapter();
    }

    private List<String> storedOrder() {
        List<String> order = new ArrayList<>();
        // Scenes come back in stored order.
        for (EventScene scene : ProviderUtils.getInstance().getEventMovieSceneByStoryId(mScreen.getStoryId())) {
            // The scene keeps a copy of the picked photo whose name ends with the photo's name.
            String name = new File(scene.getLocalResOrignalUrl()).getName();
            // Takes the text after the last underscore, so photo names used here must not contain
            // one.
            order.add(name.substring(name.lastIndexOf('_') + 1));
        }
        return order;
    }

    /** Picks photos for the story on screen: nothing in the app opens the picker for a story, so the test posts its event. */
    private void pick(String... names) throws Exception {
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            paths.add(photo(name));
        }
        PickupMultiPhotoSceneEvent event = new PickupMultiPhotoSceneEvent();
        // Uses the screen's current story id, which is 0 before the first pick and the created
        // story's id after it.
        event.setStoryId(mScreen.getStoryId());
        event.setPhotos(paths);
        EventBus.getDefault().post(event);
    }

    @Test
    public void pickedPhotosMakeANewStoryWhoseScenesCanBeReordered() throws Exception {
        pick("one.jpg", "two.jpg");
        // Waits for the story to exist, the grid to hold two items and the second item's type to
        // no longer be 99.
        TestSupport.waitFor(() -> mScreen.getStoryId() > 0 && grid().getItemCount() == 2
                && grid().getMovieList().get(1).getType() != 99);
        assertEquals(List.of("one.jpg", "two.jpg"), storedOrder());

        // Moving the second item to the front is written to storage immediately, since the order
        // is read back without waiting.
        grid().move(1, 0);
        assertEquals(List.of("two.jpg", "one.jpg"), storedOrder());

        // A later pick into the same story is added after the existing scenes.
        pick("three.jpg");
        TestSupport.waitFor(() -> storedOrder().size() == 3 && grid().getItemCount() == 3
                && grid().getMovieList().get(2).getType() != 99);
        assertEquals(List.of("two.jpg", "one.jpg", "three.jpg"), storedOrder());
    }

    @Test
    public void aSceneIsCaptionedAndAnotherDeletedInTheSceneEditor() throws Exception {
        pick("one.jpg", "two.jpg");
        TestSupport.waitFor(() -> mScreen.getStoryId() > 0 && grid().getItemCount() == 2
                && grid().getMovieList().get(1).getType() != 99);
        RecyclerView list = (RecyclerView) mScreen.findViewById(R.id.recycler_popular_movies);
        // Tapping the first scene opens the scene editor.
        TestSupport.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent edit = TestSupport.nextStarted(mScreen);
        assertEquals(EditStorySceneActivity.class.getName(), edit.getComponent().getClassName());
        EditStorySceneActivity editor = open(EditStorySceneActivity.class, edit);
        ViewPager pages = (ViewPager) editor.findViewById(R.id.pager);
        // The editor's pages load asynchronously; both scenes must be available.
        TestSupport.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() >= 2);

        // instantiateItem returns the fragment for a page so that its view can be used.
        View first = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        TestSupport.tap(first.findViewById(R.id.input_scene_catption));
        Intent input = TestSupport.nextStarted(editor);
        InputSceneCaptionActivity caption = open(InputSceneCaptionActivity.class, input);
        ((EditText) caption.findViewById(R.id.input_scene_catption)).setText("Morning");
        // Saving from the caption screen writes the caption to the first stored scene and closes
        // that screen.
        shadowOf(caption).clickMenuItem(R.id.action_save);
        TestSupport.waitFor(caption::isFinishing);
        assertEquals("Morning", ProviderUtils.getInstance().getEventMovieSceneByStoryId(mScreen.getStoryId()).get(0).getCaption());

        View second = ((Fragment) pages.getAdapter().instantiateItem(pages, 1)).getView();
        TestSupport.tap(second.findViewById(R.id.action_bar_scene_delete));
        // Confirming the dialog removes the second scene from storage at once, while the grid
        // shrinks later.
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertEquals(List.of("one.jpg"), storedOrder());
        TestSupport.waitFor(() -> grid().getItemCount() == 1);
    }
}
