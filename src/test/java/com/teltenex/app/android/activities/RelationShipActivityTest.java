/*
 * Checks, under Robolectric, the screen that shows how the signed-in user and a chat partner
 * relate. Each test seeds follow and membership state in the test backend and opens a chat with
 * the partner. It then clicks the relationship menu item and builds the activity the chat asked to
 * start. Finally it reads that activity's labels. setUp clears EventBus's default instance by
 * reflection before registering this class, so each test runs on a fresh bus, and the session
 * event it receives gates the menu click. Every controller opened is kept so tearDown can take it
 * down.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.event.VolleySessionInfoCompletedEvent;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** J42: the relationship and membership with a chat partner, opened from the chat's menu. */
@RunWith(RobolectricTestRunner.class)
public class RelationShipActivityTest {
    private BackendStandIn mServer;
    private long mMe;
    private long mTalker;
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    /**
     * Set by onEvent once the session info event arrives; openFromChat waits on it before clicking
     * the menu item.
     */
    private boolean mSessionKnown;

    public void onEvent(VolleySessionInfoCompletedEvent event) {
        mSessionKnown = true;
    }

    @Before
    public void setUp() throws Exception {
        // Nulling the static default instance makes the next EventBus.getDefault() build a new
        // bus, so subscribers registered in earlier tests get none of this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        mServer = TestSupport.backend();
        mMe = mServer.addAccount("13800000051", "pw", "Me");
        mTalker = mServer.addAccount("13800000052", "pw", "Talker");
        TestSupport.signIn(mMe, "13800000051");
        // Registered only after the reset, so onEvent is attached to the new bus and not the old
        // one.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Takes down the chat and the relationship screen in the order they were opened.
        for (ActivityController<?> controller : mOpened) {
            controller.pause().stop().destroy();
        }
    }

    /** The chat with the talker; its menu opens the relationship screen, which is then shown. */
    private RelationShipActivity openFromChat() throws Exception {
        Conversation conversation = new Conversation();
        conversation.setTalker(mTalker);
        conversation.setUserName("Talker");
        conversation.setAvatarUrl("");
        // The talker id goes in both as its own extra and inside the Conversation extra.
        Intent chatIntent = new Intent().putExtra("talker", mTalker).putExtra("extra_conversation", conversation);
        ActivityController<ChatingActivity> chat = Robolectric.buildActivity(ChatingActivity.class, chatIntent).setup();
        mOpened.add(chat);
        // The menu click waits until the session info event has been received.
        TestSupport.waitFor(() -> mSessionKnown);
        shadowOf(chat.get()).clickMenuItem(R.id.action_relationship_menu);
        Intent next = TestSupport.nextStarted(chat.get());
        // The started screen is built from a parceled copy of the chat's intent, so its
        // Conversation extra is a new object, as it would be after a real start.
        assertEquals(RelationShipActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<RelationShipActivity> screen =
                Robolectric.buildActivity(RelationShipActivity.class, delivered(next)).setup();
        mOpened.add(screen);
        return screen.get();
    }

    /** The intent as the started activity gets it: its extras are copies. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // Written at flags 0 and rewound to position 0 so createFromParcel reads from the start;
        // the parcel is recycled once the copy exists.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static String text(RelationShipActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMutualFollowingAndMembership() throws Exception {
        mServer.follow(mTalker, mMe);
        mServer.follow(mMe, mTalker);
        mServer.join(mMe, mTalker);
        RelationShipActivity screen = openFromChat();
        // With both follows in place the chat passes 1 as the relationship extra; with neither,
        // the stranger test below sees 2.
        assertEquals(1, screen.getIntent().getIntExtra("relationship", 0));
        assertEquals("Talker", text(screen, R.id.titleNickName));
        // The membership label is filled in after the screen opens, so the test waits for it to be
        // non-empty before reading both status labels.
        TestSupport.waitFor(() -> !text(screen, R.id.membership_status).isEmpty());
        assertEquals(screen.getString(R.string.action_like_eachother), text(screen, R.id.relationship_status));
        assertEquals(screen.getString(R.string.membership_member), text(screen, R.id.membership_status));

        // The profile row on this screen opens the partner's profile, keyed by uid.
        TestSupport.tap(screen.findViewById(R.id.account_user_profile));
        Intent profile = TestSupport.nextStarted(screen);
        assertEquals(ShowUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(mTalker, profile.getLongExtra("extra_uid", 0));
    }

    @Test
    public void aStrangerIsNeitherFollowedNorJoined() throws Exception {
        RelationShipActivity screen = openFromChat();
        assertEquals(2, screen.getIntent().getIntExtra("relationship", 0));
        TestSupport.waitFor(() -> !text(screen, R.id.membership_status).isEmpty());
        assertEquals(screen.getString(R.string.action_like), text(screen, R.id.relationship_status));
        assertEquals(screen.getString(R.string.membership_not_member), text(screen, R.id.membership_status));
    }
}
