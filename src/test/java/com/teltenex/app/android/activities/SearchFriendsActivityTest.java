/*
 * Exercises the user search screen under Robolectric against the test backend. It covers typing a
 * query and sending it with the screen's button, paging the result list, and opening a profile
 * from a row. It also covers following and unfollowing, either from a row's chip or from the
 * profile screen. Each test resets EventBus's default instance and registers an Events collector
 * that records the conversation events posted on follow and unfollow, so waits can key on them.
 * Nicknames carry a per-instance tag so searches match only this test's users. Opened controllers
 * are kept in one list and torn down after each test.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.adapter.FindStarsAdapter;
import com.teltenex.app.android.entity.UserInfoEntity;
import com.teltenex.app.android.event.AddConversationEvent;
import com.teltenex.app.android.event.CancelConversationEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** J21, J22: search users, page, open a profile; follow and unfollow from the list and the profile. */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendsActivityTest {
    private BackendStandIn mServer;
    private long mMe;
    /** Part of this test's nicknames: the stand-in keeps the users of earlier tests. */
    private final String mTag = "u" + Long.toString(System.nanoTime(), 36);
    private final List<ActivityController<?>> mOpen = new ArrayList<ActivityController<?>>();
    /**
     * Registered on the fresh bus in setUp; its lists only grow during a test, so waits check for
     * membership rather than size.
     */
    private final Events mEvents = new Events();

    /** Catches the conversation events the follow screens post. */
    public static class Events {
        /**
         * Talker of each added conversation; the tests expect it to equal the followed user's
         * channel id.
         */
        final List<Long> mAdded = new ArrayList<Long>();
        /**
         * Channel id of each cancelled conversation.
         */
        final List<Long> mCancelled = new ArrayList<Long>();

        public void onEvent(AddConversationEvent event) {
            mAdded.add(event.getConversation().getTalker());
        }

        public void onEvent(CancelConversationEvent event) {
            mCancelled.add(event.getChannelId());
        }
    }

    @Before
    public void setUp() throws Exception {
        // Nulling the static default instance makes getDefault() build a new bus, dropping
        // subscribers left from earlier tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The collector is on the bus before sign-in, so no event posted after it is missed.
        EventBus.getDefault().register(mEvents);
        mServer = TestSupport.backend();
        mMe = mServer.addAccount(mTag, "p", "Me");
        TestSupport.signIn(mMe, mTag);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : mOpen) {
            controller.pause().stop().destroy();
        }
    }

    private long user(String name) {
        // Both account name and nickname start with the tag, so a search for the tag plus a part
        // finds only this test's users, e.g. tag+"Star" matches tag+"Star3" but not tag+"Other3".
        return mServer.addAccount(mTag + name, "p", mTag + name);
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity to resumed and visible; the controller is kept for tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mOpen.add(controller);
        return controller.get();
    }

    private static RecyclerView list(android.app.Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.tmessage_lv);
    }

    private static List<UserInfoEntity> shown(android.app.Activity activity) {
        // Reads the adapter's backing list, which grows as more pages are loaded.
        return ((FindStarsAdapter) list(activity).getAdapter()).getMovieList();
    }

    private static void clickRow(android.app.Activity activity, int position, int viewId) {
        RecyclerView list = list(activity);
        // Scrolling and idling the main looper lets the row be laid out;
        // findViewHolderForAdapterPosition gives null for a row that is not bound.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // A viewId of 0 taps the whole row; any other id taps that child of the row.
        TestSupport.tap(viewId == 0 ? row : row.findViewById(viewId));
    }

    /** The word on the first row's follow chip. */
    private static String chip(android.app.Activity activity) {
        // Idled first so the chip shows the state after the last follow or unfollow.
        shadowOf(Looper.getMainLooper()).idle();
        return list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_contact_icon)
                .getContentDescription().toString();
    }

    /** Opens the search screen and searches for this test's users named with the given part. */
    private SearchFriendsActivity search(String part) throws Exception {
        SearchFriendsActivity activity = start(SearchFriendsActivity.class, new Intent());
        // The screen fills the list on opening; the test waits for that before typing the query.
        TestSupport.waitFor(() -> !shown(activity).isEmpty());
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText(mTag + part);
        TestSupport.tap(activity.findViewById(R.id.search_button));
        // The search is taken as done once title_top is hidden.
        TestSupport.waitFor(() -> activity.findViewById(R.id.title_top).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void searchPagesTheMatchesAndOpensAProfile() throws Exception {
        // 25 matching and 25 non-matching users: the first page shows 20 matches, and scrolling to
        // row 19 loads the remaining 5.
        for (int i = 1; i <= 25; i++) {
            user("Star" + i);
            user("Other" + i);
        }
        SearchFriendsActivity activity = search("Star");
        assertEquals(20, shown(activity).size());
        list(activity).scrollToPosition(19);
        TestSupport.waitFor(() -> shown(activity).size() == 25);
        // Every row shown, across both pages, is one of the tagged Star users, so the Other users
        // are left out by the query.
        assertTrue(shown(activity).stream().allMatch(u -> u.getNickName().startsWith(mTag + "Star")));

        clickRow(activity, 3, 0);
        Intent profile = TestSupport.nextStarted(activity);
        assertEquals(ShowUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(shown(activity).get(3).getNickName(), profile.getStringExtra("extra_nick_name"));
        // The entity holds the uid as a string; the profile intent carries it as a long.
        assertEquals(Long.parseLong(shown(activity).get(3).getUid()), profile.getLongExtra("extra_uid", 0));
    }

    @Test
    public void anEmptyQueryIsNotSent() throws Exception {
        user("Star");
        SearchFriendsActivity activity = start(SearchFriendsActivity.class, new Intent());
        TestSupport.waitFor(() -> !shown(activity).isEmpty());
        TestSupport.tap(activity.findViewById(R.id.search_button));
        // Sending with an empty field only shows this toast; title_top stays visible, which is
        // what search() treats as no search having run.
        assertEquals("请输入你要搜索的用户昵称关键词.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_top).getVisibility());
    }

    @Test
    public void followAndUnfollowFromTheList() throws Exception {
        long star = user("Star");
        // The follow events carry this channel id, which the waits below look for.
        long channel = mServer.channelId(star);
        SearchFriendsActivity activity = search("Star");
        // The chip's content description gives its current word.
        assertEquals("Follow", chip(activity));

        clickRow(activity, 0, R.id.iv_contact_icon);
        // A follow posts AddConversationEvent; afterwards the backend records it, SyncHelper holds
        // a conversation for the channel and the row's relationship is 1.
        TestSupport.waitFor(() -> mEvents.mAdded.contains(channel));
        assertTrue(mServer.follows(mMe, star));
        assertNotNull(SyncHelper.getInstance().getConversation(channel));
        assertEquals(1, shown(activity).get(0).getRelationship());
        assertEquals("Following", chip(activity));

        clickRow(activity, 0, R.id.iv_contact_icon);
        // An unfollow posts CancelConversationEvent, removes the conversation and sets the row's
        // relationship back to 0.
        TestSupport.waitFor(() -> mEvents.mCancelled.contains(channel));
        assertFalse(mServer.follows(mMe, star));
        assertNull(SyncHelper.getInstance().getConversation(channel));
        assertEquals(0, shown(activity).get(0).getRelationship());
        assertEquals("Follow", chip(activity));
    }

    @Test
    public void followAndUnfollowFromTheProfile() throws Exception {
        long star = user("Star");
        mServer.addPost(star, 5, "hi", null);
        long channel = mServer.channelId(star);
        SearchFriendsActivity activity = search("Star");
        clickRow(activity, 0, 0);
        // The profile is built from the intent the row click produced.
        ShowUserProfileActivity profile = start(ShowUserProfileActivity.class, TestSupport.nextStarted(activity));
        View button = profile.findViewById(R.id.update_userinfo_btn);
        // The follow button is tapped only after it becomes visible.
        TestSupport.waitFor(() -> button.getVisibility() == View.VISIBLE);

        // The same button toggles: this tap follows and the next one unfollows.
        TestSupport.tap(button);
        TestSupport.waitFor(() -> mEvents.mAdded.contains(channel));
        assertTrue(mServer.follows(mMe, star));
        assertNotNull(SyncHelper.getInstance().getConversation(channel));

        TestSupport.tap(button);
        TestSupport.waitFor(() -> mEvents.mCancelled.contains(channel));
        assertFalse(mServer.follows(mMe, star));
        assertNull(SyncHelper.getInstance().getConversation(channel));
    }
}
