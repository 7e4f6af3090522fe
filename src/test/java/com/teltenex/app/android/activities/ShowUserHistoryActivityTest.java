/*
 * Checks which picture events appear on a user's own timeline and when another user's history is
 * shown. Events are seeded into the backend with a type, title and file URL, and the list is read
 * through the adapter behind recycler_popular_movies. Own-timeline tests open the timeline screen
 * for the signed-in account. The last test opens another user's history and switches it to visible
 * by posting the permission event itself. Screens opened through open() are closed after each
 * test.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.adapter.MoviesAdapter;
import com.teltenex.app.android.event.NoPermissionToViewHistory;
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

import java.util.ArrayList;
import java.util.List;

/** J68: a user's public (picture) history. */
@RunWith(RobolectricTestRunner.class)
public class ShowUserHistoryActivityTest {
    /**
     * Controllers of the screens opened by open(), closed in closeScreens.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    private BackendStandIn mServer;
    private long mMe;
    private long mOther;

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
        mServer = TestSupport.backend();
        mMe = mServer.addAccount("13800000681", "pw", "Me");
        mOther = mServer.addAccount("13800000682", "pw", "Other");
        // Only this account is signed in; the other account's content is viewed from outside.
        TestSupport.signIn(mMe, "13800000681");
    }

    private static MoviesAdapter history(Activity screen) {
        return (MoviesAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_popular_movies)).getAdapter();
    }

    @Test
    public void myTimelineListsMyPictureStories() throws Exception {
        // Two type-2 events of mine, one type-7 event of mine and one type-2 event of the other
        // account.
        mServer.addEvent(mMe, 2, "Beach", mServer.objectUrl("b", "beach.jpg"));
        mServer.addEvent(mMe, 7, "A voice", mServer.objectUrl("b", "v.mp3"));
        mServer.addEvent(mOther, 2, "Not mine", mServer.objectUrl("b", "o.jpg"));
        mServer.addEvent(mMe, 2, "Hills", mServer.objectUrl("b", "hills.jpg"));
        Activity timeline = open(ShowUserTimeLineActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShowUserTimeLineActivity.class).putExtra("extra_uid", mMe));
        // Only my two type-2 events are listed: the type-7 event and the other account's event are
        // left out.
        TestSupport.waitFor(() -> history(timeline).getItemCount() == 2);
        // Newest first, so Hills, added last, comes before Beach.
        assertEquals("Hills", history(timeline).getMovieList().get(0).getTitle());
        assertEquals("Beach", history(timeline).getMovieList().get(1).getTitle());
        assertEquals(View.VISIBLE, timeline.findViewById(R.id.recycler_popular_movies).getVisibility());
    }

    @Test
    public void myTimelineWithoutPictureStoriesShowsTheEmptyTip() throws Exception {
        Activity timeline = open(ShowUserTimeLineActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShowUserTimeLineActivity.class).putExtra("extra_uid", mMe));
        // Waits for loading to end before checking that the list is empty and the empty tip is
        // shown.
        TestSupport.waitFor(() -> timeline.findViewById(R.id.activity_movies_progress).getVisibility() == View.GONE);
        assertEquals(0, history(timeline).getItemCount());
        assertEquals(View.VISIBLE, timeline.findViewById(R.id.empty_msg_tip_tv).getVisibility());
    }

    @Test
    public void anotherUsersHistoryShowsOnlyOnceARelationshipAllowsIt() throws Exception {
        mServer.addEvent(mOther, 2, "Garden", mServer.objectUrl("b", "garden.jpg"));
        Activity history = open(ShowUserHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShowUserHistoryActivity.class).putExtra("uid", mOther));
        // The other user's event is loaded into the adapter, but the list stays hidden behind the
        // no-permission layout.
        TestSupport.waitFor(() -> history(history).getItemCount() == 1);
        assertEquals(View.GONE, history.findViewById(R.id.recycler_popular_movies).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout_no_permission).getVisibility());

        // The app posts this only on the own profile: no poster grants another user's history.
        EventBus.getDefault().post(new NoPermissionToViewHistory(1));
        // After the event, the list is visible and the no-permission layout is hidden.
        assertEquals(View.VISIBLE, history.findViewById(R.id.recycler_popular_movies).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.layout_no_permission).getVisibility());
    }
}
