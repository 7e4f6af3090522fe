/*
 * Opens HomeActivity signed in as a reader whose stored profile has every field set, while another
 * user has published two stories. It checks that the home fragment's list shows both, with the one
 * added last first and the author's nickname attached. It also checks that both reach the local
 * public-events store through ProviderUtils. Every screen built through open is kept in mOpened
 * and driven to destroy after the test.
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
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.fragments.HomeFragment;
import com.teltenex.app.android.provider.ProviderUtils;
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

/** J63: the old home screen lists the recommended stories. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Controllers of every screen built by open, in order; closeScreens runs each one through
     * pause, stop and destroy.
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
    private long mAuthor;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mAuthor = mServer.addAccount("13800000631", "pw", "Author");
        long me = mServer.addAccount("13800000632", "pw", "Reader");
        // The sign-in screen stores the account's profile with it.
        Account account = TestSupport.signIn(me, "13800000632");
        // Sets status 1 and gives the profile fields empty strings and zero instead of leaving
        // them unset, then writes the account back before any screen opens.
        account.setStatus(1);
        account.setProvince("");
        account.setCity("");
        account.setSign("");
        account.setAvatarUrl("");
        account.setStoriesCount(0);
        ProviderUtils.getInstance().updateAccount(account);
    }

    /**
     * Finds the HomeFragment among the activity's fragments and returns its adapter's list; fails
     * the test with an AssertionError if none is attached.
     */
    private static List<EventStory> home(HomeActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_popular_movies);
                return ((MoviesAdapter) list.getAdapter()).getMovieList();
            }
        }
        throw new AssertionError("no home page");
    }

    @Test
    public void recommendedStoriesAreListedAndCached() throws Exception {
        mServer.addEvent(mAuthor, 2, "Old harbour", mServer.objectUrl("b", "h.jpg"));
        mServer.addEvent(mAuthor, 2, "New bridge", mServer.objectUrl("b", "n.jpg"));
        HomeActivity home = open(HomeActivity.class, new Intent());
        // Both stories have arrived once the list holds two entries; the one added last must come
        // first.
        TestSupport.waitFor(() -> home(home).size() == 2);
        assertEquals("New bridge", home(home).get(0).getTitle());
        assertEquals("Author", home(home).get(0).getNickName());
        // The same two stories must also reach the local public-events store, which fills
        // asynchronously, hence the wait.
        TestSupport.waitFor(() -> ProviderUtils.getInstance().getPublicEventMovies(1, 20).size() == 2);
    }
}
