/*
 * Opens MainActivity signed in as one account and checks the FragmentFeed pages of the home
 * ViewPager against posts a second account adds to the backend. Each test adds its posts before
 * open(), so the first load already sees them, and tearDown destroys the controller. feed() finds
 * a page by its "category" argument, and contents() reads the post texts in adapter order. The
 * tests cover filtering by category, pages of 20 with a refresh that starts over, row taps that
 * start the channel and profile screens, and the error toast shown when the server refuses the
 * token.
 */
package com.teltenex.app.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.MainActivity;
import com.teltenex.app.android.activities.ShowChannelActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.adapter.SquareMoviesAdapter;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J11: the Home tab's three feeds of square posts. */
@RunWith(RobolectricTestRunner.class)
public class FragmentFeedTest {
    private BackendStandIn mServer;
    private ActivityController<MainActivity> mController;
    private long mBob;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        TestSupport.signIn(mServer.addAccount("13800000031", "secret", "Ann"), "13800000031");
        mBob = mServer.addAccount("13800000032", "secret", "Bob");
    }

    /** The screen unregisters itself and its fragments from the event bus, which outlives the test. */
    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    private void open() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
    }

    private FragmentFeed feed(int category) {
        for (Fragment fragment : mMain.getSupportFragmentManager().getFragments()) {
            // Feeds are told apart by their "category" argument; null is returned while the pager
            // has not yet created that page, which the waitFor conditions check first.
            if (fragment instanceof FragmentFeed && fragment.getArguments().getInt("category") == category) {
                return (FragmentFeed) fragment;
            }
        }
        return null;
    }

    private RecyclerView list(int category) {
        return (RecyclerView) feed(category).getView().findViewById(R.id.recycler_popular_movies);
    }

    private List<String> contents(int category) {
        // Texts are kept in adapter order, newest first as the assertions expect.
        List<String> contents = new ArrayList<String>();
        for (PostEntity post : ((SquareMoviesAdapter) list(category).getAdapter()).getMovieList()) {
            contents.add(post.getContent());
        }
        return contents;
    }

    // The stand-in keeps the posts of earlier tests: each test looks at the newest posts only.

    @Test
    public void eachTabListsItsCategory() throws Exception {
        mServer.addPost(mBob, 2, "feed picture", mServer.objectUrl("pictures", "1.jpg"));
        mServer.addPost(mBob, 5, "feed complaint", null);
        mServer.addPost(mBob, 3, "feed voice", mServer.objectUrl("voices", "1.mp3"));
        open();
        ((ViewPager) mMain.findViewById(R.id.viewpager)).setCurrentItem(2);
        TestSupport.waitFor(() -> feed(3) != null && !contents(3).isEmpty() && !contents(2).isEmpty()
                && contents(1).size() >= 3);
        assertEquals("feed picture", contents(2).get(0));
        assertFalse(contents(2).contains("feed complaint") || contents(2).contains("feed voice"));
        assertEquals("feed complaint", contents(3).get(0));
        assertFalse(contents(3).contains("feed picture") || contents(3).contains("feed voice"));
        // Newest first: the voice post, added last, heads the list.
        assertEquals(List.of("feed voice", "feed complaint", "feed picture"), contents(1).subList(0, 3));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndRefreshStartsOver() throws Exception {
        for (int i = 1; i <= 25; i++) {
            mServer.addPost(mBob, 5, "text " + i, null);
        }
        open();
        // The first load returns a page of 20 out of the 25 posts.
        TestSupport.waitFor(() -> contents(1).size() == 20);
        assertEquals("text 25", contents(1).get(0));
        RecyclerView list = list(1);
        TestSupport.waitFor(() -> {
            // Scrolls 300 px on each poll until reaching the end triggers the next page; a single
            // scroll may not reach it.
            list.scrollBy(0, 300);
            return contents(1).size() > 20;
        });
        // The second page holds the last 5 of the 25 posts, so rows 20 to 24 run from "text 5"
        // down to "text 1".
        assertEquals(List.of("text 5", "text 4", "text 3", "text 2", "text 1"), contents(1).subList(20, 25));

        mServer.addPost(mBob, 5, "text 26", null);
        list.scrollToPosition(0);
        // Row 0 must be bound again before refreshing, so the refreshed list is drawn from the
        // top.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        feed(1).onRefresh();
        TestSupport.waitFor(() -> "text 26".equals(contents(1).get(0)));
        // Refresh replaces the list with a fresh first page: 20 rows headed by the new post, not
        // 26 appended rows.
        assertEquals(20, contents(1).size());
    }

    @Test
    public void aPostOpensItsChannelAndTheAvatarTheProfile() throws Exception {
        long postId = mServer.addPost(mBob, 5, "feed hello", null);
        open();
        TestSupport.waitFor(() -> !contents(1).isEmpty() && list(1).findViewHolderForAdapterPosition(0) != null);
        assertEquals("feed hello", contents(1).get(0));
        RecyclerView.ViewHolder row = list(1).findViewHolderForAdapterPosition(0);

        TestSupport.tap(row.itemView.findViewById(R.id.content_tv));
        Intent channel = TestSupport.nextStarted(mMain);
        assertEquals(ShowChannelActivity.class.getName(), channel.getComponent().getClassName());
        // Tapping the text starts the channel screen aimed at this post by its id.
        assertEquals(postId, channel.getLongExtra("post_id", 0));
        assertEquals("Bob的日常", channel.getStringExtra("channel_name"));
        // The default is true, so false proves is_owner was set; the poster is not the signed-in
        // account.
        assertFalse(channel.getBooleanExtra("is_owner", true));

        TestSupport.tap(row.itemView.findViewById(R.id.avatarIcon_iv));
        Intent profile = TestSupport.nextStarted(mMain);
        assertEquals(ShowUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(mBob, profile.getLongExtra("extra_uid", 0));
    }

    @Test
    public void aRefusedLoadShowsTheServersMessage() throws Exception {
        // Replacing the stored token makes the server refuse the first feed load; the toast then
        // shows the message text the server sent back.
        com.teltenex.app.android.preference.PreferenceUtils.putString("extra_token", "expired");
        open();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
