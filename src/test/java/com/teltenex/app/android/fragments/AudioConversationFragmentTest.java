/*
 * Runs AudioConversationFragment inside a small host activity against a BackendStandIn backend,
 * signed in as one account while a second account acts as the caller. setUp replaces the default
 * EventBus and registers the test, so onEvent collects every AudioCallReceivedEvent into mRung.
 * Each test seeds calls in one of two ways: through the recommend-voice API, or straight into
 * SyncHelper's store. It then opens the inbox, waits for the adapter and checks both the rows on
 * screen and the stored status. Every activity controller opened goes into mOpened so tearDown can
 * pause, stop and destroy it.
 */
package com.teltenex.app.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.ReceivedCallActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.adapter.AudioConversationAdapter;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.event.AudioCallReceivedEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.ApiPresenter;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * J40: the stranger voice inbox. No screen of the app hosts AudioConversationFragment, so it is
 * shown here in a bare host activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioConversationFragmentTest {
    /** Stands in for the missing host: an activity that takes the fragment's interaction calls. */
    public static class Host extends FragmentActivity implements OnFragmentMainPageInteractionListener {
        /**
         * The fragment is added with commitNow inside onCreate, so it is attached before onCreate
         * returns and openInbox can look for its list straight after setup().
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(R.id.container);
            setContentView(root);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, AudioConversationFragment.newInstance()).commitNow();
        }

        /**
         * Interaction calls are ignored; the tests check the intents the fragment starts instead.
         */
        @Override
        public void onFragmentInteraction(Uri uri) {
        }
    }

    private BackendStandIn mServer;
    private long mMe;
    private long mSinger;
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    /**
     * Calls in the order their AudioCallReceivedEvent arrived; the first test polls this until it
     * is non-empty and takes element 0.
     */
    private final List<AudioCallConversation> mRung = new ArrayList<>();

    /**
     * EventBus of this package finds subscriber methods named onEvent when register(this) runs, so
     * the name and public access are what make this method receive events.
     */
    public void onEvent(AudioCallReceivedEvent event) {
        mRung.add(event.getCallConversation());
    }

    @Before
    public void setUp() throws Exception {
        // Nulling the static defaultInstance makes the next getDefault() build a fresh bus, so
        // screens left registered by earlier tests do not receive this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        mServer = TestSupport.backend();
        mMe = mServer.addAccount("13800000031", "pw", "Me");
        mSinger = mServer.addAccount("13800000032", "pw", "Singer");
        TestSupport.signIn(mMe, "13800000031");
        // Every MediaPlayer source is reported as 1000 ms long with no preparation delay, so any
        // audio URL used by the fragment or the call screen can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Registration comes after the reset, so it lands on the new default bus, which is the
        // same instance tearDown unregisters from.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : mOpened) {
            // Lifecycle calls run in reverse order of start-up, so each activity's own
            // unregistering and cleanup happens before the next test.
            controller.pause().stop().destroy();
        }
    }

    private Host openInbox() {
        // setup() drives create, start and resume, so the fragment's view and loaders exist once
        // this returns.
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        mOpened.add(controller);
        return controller.get();
    }

    private static RecyclerView list(Host inbox) {
        return (RecyclerView) inbox.findViewById(R.id.tmessage_lv);
    }

    /** The intent as another activity receives it: its extras are copies, not the sender's objects. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel must be rewound to 0 before reading, or createFromParcel would start at the
        // end of what was just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static List<AudioCallConversation> rows(Host inbox) {
        // Reads the adapter's own row list rather than the store, so the assertions see what the
        // screen holds.
        return ((AudioConversationAdapter) list(inbox).getAdapter()).getMovieList();
    }

    /**
     * Builds a call from mSinger with the given status and content, then saves it through
     * receivedAudioCallConversation. Tests later read getId() from the returned object, so they
     * rely on the save filling the id in.
     */
    private AudioCallConversation storedCall(int status, String content) {
        AudioCallConversation call = new AudioCallConversation();
        call.setTalker(mSinger);
        call.setUserName("Singer");
        call.setStatus(status);
        call.setAudioUrl(mServer.objectUrl("oss-solderen-video", "s.amr"));
        call.setAudioDruation(1000);
        call.setContent(content);
        call.setReserved("");
        call.setCreateDateTime(System.currentTimeMillis());
        SyncHelper.getInstance().receivedAudioCallConversation(call);
        return call;
    }

    @Test
    public void aRecommendedVoiceThatRangIsListed() throws Exception {
        // Seeds one recommendable voice by the caller, carrying the audio object, for
        // recommendVoice to hand out.
        mServer.addEvent(mSinger, 7, "hello", mServer.objectUrl("oss-solderen-video", "s.amr"));
        Host inbox = openInbox();
        TestSupport.waitFor(() -> list(inbox).getAdapter() != null);
        // A recommended call that has not rung yet is not listed: the inbox starts empty.
        assertEquals(0, list(inbox).getAdapter().getItemCount());
        // The answer MainActivity asks for on RecommendVoiceRequestEvent.
        new ApiPresenter().recommendVoice(20);
        TestSupport.waitFor(() -> !mRung.isEmpty());
        AudioCallConversation call = mRung.get(0);
        // As delivered, the call has status 2; after the call screen has handled it, the stored
        // row reads -1.
        assertEquals(2, (int) call.getStatus());
        // Ringing it on the call screen, as MainActivity does, moves it into the inbox.
        Intent ring = new Intent(inbox, ReceivedCallActivity.class).putExtra("audio_call", call)
                .putExtra("audio_direction", "call_in").putExtra("event_id", call.getContent());
        // The intent goes through delivered(), so ReceivedCallActivity gets a parceled copy of the
        // call, not the test's object; the controller is kept for tearDown.
        mOpened.add(Robolectric.buildActivity(ReceivedCallActivity.class, delivered(ring)).setup());
        TestSupport.waitFor(() -> rows(inbox).size() == 1);
        // Rows are compared by id, because the inbox reloads them from the store as new objects.
        assertEquals(call.getId(), rows(inbox).get(0).getId());
        assertEquals(-1, (int) SyncHelper.getInstance().findAudioConversation(call.getId()).getStatus());
    }

    @Test
    public void tapRingsAnUnheardCallAgainAndOpensTheProfileOfAHeardOne() throws Exception {
        AudioCallConversation heard = storedCall(-1, "");
        AudioCallConversation missed = storedCall(3, "77");
        Host inbox = openInbox();
        TestSupport.waitFor(() -> list(inbox).getAdapter() != null && list(inbox).getAdapter().getItemCount() == 2);
        AudioConversationFragment fragment = (AudioConversationFragment) inbox.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // The test does not fix the adapter's order of the two calls, so the missed call's index
        // is looked up and the heard call sits at 1 - missedAt.
        int missedAt = rows(inbox).get(0).getId().equals(missed.getId()) ? 0 : 1;

        // onItemClick is called directly with a null view, so the fragment must act on the
        // position alone.
        fragment.onItemClick(null, missedAt, 0);
        Intent call = TestSupport.nextStarted(inbox);
        assertEquals(ReceivedCallActivity.class.getName(), call.getComponent().getClassName());
        // The extra value is spelled exactly as the fragment writes it.
        assertEquals("dail_out", call.getStringExtra("audio_direction"));
        assertEquals("77", call.getStringExtra("event_id"));
        // Marked read: the stored row moves to -1, the row on screen to 0.
        TestSupport.waitFor(() -> SyncHelper.getInstance().findAudioConversation(missed.getId()).getStatus() <= 0);

        fragment.onItemClick(null, 1 - missedAt, 0);
        Intent profile = TestSupport.nextStarted(inbox);
        assertEquals(ShowUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(mSinger, profile.getLongExtra("extra_uid", 0));
        // A positive id confirms that storedCall's save assigned one to the heard call.
        assertTrue(heard.getId() > 0);
    }

    @Test
    public void longPressDeletesTheCall() throws Exception {
        AudioCallConversation heard = storedCall(-1, "");
        Host inbox = openInbox();
        LoaderManager loaders = inbox.getSupportFragmentManager().findFragmentById(R.id.container).getLoaderManager();
        // The test waits for the loaders to go idle, not just for one row, so no pending reload
        // can replace the list after the deletion below.
        TestSupport.waitFor(() -> !loaders.hasRunningLoaders() && list(inbox).getAdapter().getItemCount() == 1);
        RecyclerView rows = list(inbox);
        // A long press opens a MaterialDialog; clicking its item 0 is the delete action this test
        // relies on.
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        // Waits for the reload that the deletion starts before counting rows.
        TestSupport.waitFor(() -> !loaders.hasRunningLoaders());
        assertEquals(0, rows.getAdapter().getItemCount());
        assertNull(SyncHelper.getInstance().findAudioConversation(heard.getId()));
    }

    @Test
    public void refreshAfterTheLastCallWasRemovedEmptiesTheList() throws Exception {
        AudioCallConversation heard = storedCall(-1, "");
        Host inbox = openInbox();
        AudioConversationFragment fragment = (AudioConversationFragment) inbox.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        LoaderManager loaders = fragment.getLoaderManager();
        TestSupport.waitFor(() -> !loaders.hasRunningLoaders() && list(inbox).getAdapter().getItemCount() == 1);
        // The row is removed from the store without the fragment knowing, so onRefresh must reload
        // and handle a query that returns no rows.
        SyncHelper.getInstance().deleteAudioConversation(heard.getId());
        fragment.onRefresh();
        TestSupport.waitFor(() -> !loaders.hasRunningLoaders());
        assertEquals(0, list(inbox).getAdapter().getItemCount());
    }
}
