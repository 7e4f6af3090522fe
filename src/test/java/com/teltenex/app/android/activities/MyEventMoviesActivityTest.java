/*
 * Drives MyEventMoviesActivity with Robolectric against the backend that TestSupport sets up. It
 * checks that the published grid holds only the signed-in account's events, with the most recently
 * added first, and that the drafts page holds the one local draft. It also checks that the grid
 * loads again after the activity is stopped and restarted. setUp must run first, so that mMe
 * exists and is signed in before any event is added for it. Every controller recorded in mOpened
 * is driven to destroyed in closeScreens after each test.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.adapter.MoviesAdapter;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.fragments.EventMoviesDraftFragment;
import com.teltenex.app.android.fragments.EventMoviesGridFragment;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** J63: "my stories" lists my published stories and my local drafts. */
@RunWith(RobolectricTestRunner.class)
public class MyEventMoviesActivityTest {
    /**
     * Controllers opened during the current test, whether through open or added directly;
     * closeScreens walks all of them in the order they were opened.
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

    private BackendStandIn mServer;
    private long mMe;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mMe = mServer.addAccount("13800000633", "pw", "Me");
        TestSupport.signIn(mMe, "13800000633");
    }

    /**
     * Returns the adapter of the RecyclerView with id recycler_popular_movies inside the first
     * attached fragment of the given class. The result is null while that page has not set its
     * adapter yet. It throws AssertionError when no fragment of that class is attached.
     */
    private static RecyclerView.Adapter<?> page(MyEventMoviesActivity activity, Class<? extends Fragment> kind) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                // This needs fragment.getView() to be non-null, so the fragment must already have
                // created its view.
                return ((RecyclerView) fragment.getView().findViewById(R.id.recycler_popular_movies)).getAdapter();
            }
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    @Test
    public void myPublishedStoriesAndMyDraftsAreListed() throws Exception {
        // This second account's event must not reach my page, so the expected grid count of 2
        // covers only mMe's two events.
        long other = mServer.addAccount("13800000634", "pw", "Other");
        mServer.addEvent(mMe, 2, "Mine one", mServer.objectUrl("b", "m1.jpg"));
        mServer.addEvent(other, 2, "Not mine", mServer.objectUrl("b", "o.jpg"));
        mServer.addEvent(mMe, 2, "Mine two", mServer.objectUrl("b", "m2.jpg"));
        // Expected to leave one local draft, which is the single item the drafts page must count.
        StoryMovieController.gotoNewTextStoryPage("Unfinished");

        MyEventMoviesActivity screen = open(MyEventMoviesActivity.class, new Intent());
        // The published page sets its adapter with the first answer.
        TestSupport.waitFor(() -> page(screen, EventMoviesGridFragment.class) != null
                && page(screen, EventMoviesGridFragment.class).getItemCount() == 2
                && page(screen, EventMoviesDraftFragment.class).getItemCount() == 1);
        MoviesAdapter published = (MoviesAdapter) page(screen, EventMoviesGridFragment.class);
        // Mine two was added after Mine one but sits at index 0, so the published list is ordered
        // most recent first.
        assertEquals("Mine two", published.getMovieList().get(0).getTitle());
        assertEquals("Mine one", published.getMovieList().get(1).getTitle());
    }

    @Test
    public void publishedStoriesStillLoadAfterLeavingTheScreenAndComingBack() throws Exception {
        mServer.addEvent(mMe, 2, "Mine one", mServer.objectUrl("b", "m1.jpg"));
        // Built here rather than through open because the test needs the controller itself to
        // drive the lifecycle; adding it to mOpened still lets closeScreens destroy it.
        ActivityController<MyEventMoviesActivity> controller =
                Robolectric.buildActivity(MyEventMoviesActivity.class, new Intent()).setup();
        mOpened.add(controller);
        MyEventMoviesActivity screen = controller.get();
        TestSupport.waitFor(() -> page(screen, EventMoviesGridFragment.class) != null
                && page(screen, EventMoviesGridFragment.class).getItemCount() == 1);

        // Partly covered, then left for another screen; a story is published meanwhile.
        controller.pause().resume();
        // The next event is added while the activity is stopped, so it can only appear if the grid
        // loads again once the activity comes back.
        controller.pause().stop();
        mServer.addEvent(mMe, 2, "Mine two", mServer.objectUrl("b", "m2.jpg"));
        // restart then resume brings the stopped activity to the foreground, and waitFor below
        // polls until the new story shows up in the adapter.
        controller.restart().resume();

        TestSupport.waitFor(() -> ((MoviesAdapter) page(screen, EventMoviesGridFragment.class)).getMovieList()
                .stream().anyMatch(story -> "Mine two".equals(story.getTitle())));
    }
}
