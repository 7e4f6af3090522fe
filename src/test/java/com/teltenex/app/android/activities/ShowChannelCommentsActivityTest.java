/*
 * Drives the channel comment board end to end against a local backend reached over HTTP, acting as
 * the channel owner, a viewer and a third account. Each test seeds comments through api(), signs
 * one account into the app, opens the board with openComments() or from the channel screen, and
 * then compares what the adapter shows (shown()) with what the server stores (serverComments()).
 * setUp gives each test a fresh event bus and two fresh accounts. Every screen opened through
 * start() is recorded in mOpen so that tearDown can close it.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.kevinsawicki.http.HttpRequest;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.adapter.ChannelCommentsAdapter;
import com.teltenex.app.android.fragments.FragmentChannel;
import com.teltenex.backend.BackendStandIn;
import com.teltenex.model.entities.ChannelVideoListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** J14: a channel's comment board, a viewer's comment, the owner's reply into the channel, delete and report. */
@RunWith(RobolectricTestRunner.class)
public class ShowChannelCommentsActivityTest {
    /**
     * Backend shared by the helpers; replaced in each setUp.
     */
    private BackendStandIn mServer;
    private long mOwner;
    private long mViewer;
    /**
     * Controllers of every activity started by start(), closed in tearDown in the order they were
     * opened.
     */
    private final List<ActivityController<?>> mOpen = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() throws Exception {
        // Clearing the static default instance makes the next EventBus.getDefault() build a new
        // bus, so no subscribers registered by an earlier test's activities can receive this
        // test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        mServer = TestSupport.backend();
        mOwner = mServer.addAccount("13800000201", "p", "Ann");
        mViewer = mServer.addAccount("13800000202", "p", "Bob");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : mOpen) {
            // Takes each screen through pause, stop and destroy so that its subscriptions and
            // pending work do not leak into the next test.
            controller.pause().stop().destroy();
        }
    }

    /** Calls the stand-in as the given user's app would. */
    private JSONObject api(long uid, String path, Object... form) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Reads form as key/value pairs; an odd count fails with an index error on the last key.
        for (int i = 0; i < form.length; i += 2) {
            params.put((String) form[i], form[i + 1]);
        }
        // uid and token are put after the form pairs, so they override any same-named keys passed
        // in form.
        params.put("uid", uid);
        params.put("token", mServer.signIn(uid));
        return JSON.parseObject(HttpRequest.post(mServer.baseUrl() + path).form(params).body());
    }

    private long comment(String content) {
        // Posts as the viewer into the owner's channel and returns the id the server puts in data;
        // the report test later matches this id against the report's itemId.
        return api(mViewer, "channel/postComment", "channelInfoId", mServer.channelId(mOwner), "content", content)
                .getLongValue("data");
    }

    private List<String> serverComments() {
        // Asks as the owner for up to 100 comments, which covers every test here, and keeps only
        // their text in server order (newest first, as the first test's final assertion relies
        // on).
        JSONArray list = api(mOwner, "channel/commentList", "channelInfoId", mServer.channelId(mOwner), "size", 100)
                .getJSONObject("data").getJSONArray("list");
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            texts.add(list.getJSONObject(i).getString("content"));
        }
        return texts;
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when the test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mOpen.add(controller);
        return controller.get();
    }

    private ShowChannelCommentsActivity openComments(long ownerUid) {
        // The board always points at the owner's channel; ownerUid only tells the screen which
        // account owns it.
        return start(ShowChannelCommentsActivity.class, ShowChannelCommentsActivity.getCallingIntent(
                RuntimeEnvironment.getApplication(), mServer.channelId(mOwner), "Ann的日常", ownerUid));
    }

    private static RecyclerView list(android.app.Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_popular_movies);
    }

    private static List<String> shown(android.app.Activity activity) {
        List<String> texts = new ArrayList<String>();
        ChannelCommentsAdapter adapter = (ChannelCommentsAdapter) list(activity).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            texts.add(adapter.getMovieList().get(i).getContent());
        }
        return texts;
    }

    /** Taps the comment at position and picks the menu item. */
    private static void menu(android.app.Activity activity, int position, String item) {
        RecyclerView list = list(activity);
        // Scrolling and then draining the main looper lets the RecyclerView lay out and bind the
        // row; without it findViewHolderForAdapterPosition can return null for an unbound
        // position.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.last_msg_tv));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Menu entries are matched by their string form, so item must equal the visible label
            // exactly.
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                // Performs the item click directly on the dialog, as a tap on the list row would,
                // with no row view.
                dialog.onItemClick(items, null, i, i);
                return;
            }
        }
        // Reached only when no entry matches, which makes a missing menu choice fail the test.
        throw new AssertionError("no menu item " + item);
    }

    @Test
    public void viewerPagesCommentsAndPostsOne() throws Exception {
        // Posted oldest first, so c25 is the newest comment.
        for (int i = 1; i <= 25; i++) {
            comment("c" + i);
        }
        TestSupport.signIn(mViewer, "13800000202");
        ShowChannelCommentsActivity activity = openComments(mOwner);
        // The first page holds 20 comments, newest first: c25 down to c6.
        TestSupport.waitFor(() -> shown(activity).size() == 20);
        assertEquals("c25", shown(activity).get(0));
        // Scrolling to the last loaded row triggers the next page, which brings the remaining 5
        // (c5 to c1) for a total of 25.
        list(activity).scrollToPosition(19);
        TestSupport.waitFor(() -> shown(activity).size() == 25);
        assertEquals("c1", shown(activity).get(24));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_input_comment).getVisibility());

        TestSupport.tap(activity.findViewById(R.id.et_input_comment));
        ((EditText) activity.findViewById(R.id.et_input_comment)).setText("nice channel");
        TestSupport.tap(activity.findViewById(R.id.img_profile_edit));
        // The new comment is expected at the top of the list, and the server list is checked as
        // well to show it was stored.
        TestSupport.waitFor(() -> "nice channel".equals(shown(activity).get(0)));
        assertEquals("nice channel", serverComments().get(0));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        TestSupport.signIn(mViewer, "13800000202");
        ShowChannelCommentsActivity activity = openComments(mOwner);
        // Waits for the first load to finish so the input box is in its final state.
        TestSupport.waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        EditText box = (EditText) activity.findViewById(R.id.et_input_comment);
        TestSupport.tap(box);
        // Typing and then clearing the text makes the box go from non-empty to empty, so the send
        // button's state reflects the empty case.
        box.setText("x");
        box.setText("");
        // While the box is empty its send button can't be pressed.
        assertFalse(activity.findViewById(R.id.img_profile_edit).isEnabled());
    }

    @Test
    public void ownerReplyBecomesAChannelPost() throws Exception {
        // Gives the channel one post, which the fragment must show before the board is opened.
        mServer.addPost(mOwner, 5, "first", null);
        comment("when is the next one?");
        TestSupport.signIn(mOwner, "13800000201");
        ShowChannelActivity channel = start(ShowChannelActivity.class, ShowChannelActivity.getCallingIntent(
                RuntimeEnvironment.getApplication(), mServer.channelId(mOwner), "Ann的日常", -1, true));
        FragmentChannel fragment = (FragmentChannel) channel.getSupportFragmentManager().findFragmentById(R.id.container);
        TestSupport.waitFor(() -> fragment.getPublicMovieList().size() == 1);
        TestSupport.tap(channel.findViewById(R.id.board));
        // The board intent carries the owner's uid in is_owner; it is started by hand because the
        // test only captures the intent.
        Intent board = TestSupport.nextStarted(channel);
        assertEquals(mOwner, board.getLongExtra("is_owner", 0));
        ShowChannelCommentsActivity comments = start(ShowChannelCommentsActivity.class, board);
        TestSupport.waitFor(() -> shown(comments).size() == 1);
        // The owner gets no comment box on the board.
        assertEquals(View.GONE, comments.findViewById(R.id.et_input_comment).getVisibility());

        // Choosing the reply item closes the board and opens the reply area on the channel screen
        // underneath.
        menu(comments, 0, "回复");
        assertTrue(comments.isFinishing());
        assertEquals(View.VISIBLE, fragment.getReplyContentWrap().getVisibility());
        ((EditText) channel.findViewById(R.id.post_et)).setText("tomorrow");
        TestSupport.tap(channel.findViewById(R.id.btn_post_tv));
        TestSupport.waitFor(() -> fragment.getPublicMovieList().size() == 2);
        ChannelVideoListEntity reply = fragment.getPublicMovieList().get(1);
        // The reply is stored as the channel's second entry with type 4, and it keeps the body of
        // the comment it answers.
        assertEquals(4, reply.getEntity().getType());
        assertEquals("tomorrow", reply.getEntity().getContent());
        assertEquals("when is the next one?", reply.getEntity().getReferenceCmtBody().getContent());
        // The reply area is hidden again once the reply is posted.
        assertEquals(View.GONE, fragment.getReplyContentWrap().getVisibility());
    }

    @Test
    public void ownerDeletesAndViewerReportsFromTheMenu() throws Exception {
        // Posted first, so the newer comment keep sits at position 0 and spam below it.
        long reported = comment("spam");
        comment("keep");
        TestSupport.signIn(mOwner, "13800000201");
        ShowChannelCommentsActivity owned = openComments(mOwner);
        TestSupport.waitFor(() -> shown(owned).size() == 2);
        // The owner deletes the row at position 0 (keep), leaving spam on screen and a single
        // comment on the server.
        menu(owned, 0, "删除");
        TestSupport.waitFor(() -> shown(owned).size() == 1);
        assertEquals("spam", shown(owned).get(0));
        assertEquals(1, serverComments().size());

        TestSupport.signIn(mViewer, "13800000202");
        ShowChannelCommentsActivity viewed = openComments(mOwner);
        TestSupport.waitFor(() -> shown(viewed).size() == 1);
        // As the viewer, reports the remaining comment (spam).
        menu(viewed, 0, "举报");
        // The success toast is checked right away, before the report is seen on the server.
        assertEquals(viewed.getString(R.string.sucesss_report_story), ShadowToast.getTextOfLatestToast());
        // The report reaches the server asynchronously, so the test waits for one whose itemId
        // matches spam's id.
        TestSupport.waitFor(() -> mServer.lastReport() != null && mServer.lastReport().getLongValue("itemId") == reported);
        assertEquals(reported, mServer.lastReport().getLongValue("itemId"));
        assertEquals(mViewer, mServer.lastReport().getLongValue("uid"));
    }

    @Test
    public void aViewerCannotDeleteOthersComments() throws Exception {
        comment("mine");
        // A third account that neither owns the channel nor wrote the comment.
        long other = mServer.addAccount("13800000203", "p", "Cid");
        TestSupport.signIn(other, "13800000203");
        ShowChannelCommentsActivity activity = openComments(mOwner);
        TestSupport.waitFor(() -> shown(activity).size() == 1);
        TestSupport.tap(list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.last_msg_tv));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Such an account gets a two-entry menu whose first entry is not the delete item.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertFalse("删除".equals(String.valueOf(dialog.getListView().getAdapter().getItem(0))));
    }
}
