/*
 * Tests, under Robolectric, the screen that shows one channel's posts around a chosen post. It
 * covers the list it opens with, refreshing for older posts and scrolling for newer ones, and the
 * actions in a post row. It also covers deleting, reporting and sharing posts, and likes kept
 * locally until the screen is paused. Each test resets EventBus's default instance, seeds an owner
 * and a viewer in the test backend, signs one of them in and opens the channel through open. open
 * builds the activity from a PostEntity and waits for the first posts. Rows are found by post id
 * and clicked after scrolling and idling the main looper. api calls the backend directly as the
 * owner to create or check posts. The single controller is torn down after each test.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.kevinsawicki.http.HttpRequest;
import com.lzy.imagepicker.bean.ImageItem;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.dao.EventLikes;
import com.teltenex.app.android.event.ChannelPostDelEvent;
import com.teltenex.app.android.event.ChannelPostReportEvent;
import com.teltenex.app.android.event.CompletedPublishForShareEvent;
import com.teltenex.app.android.fragments.FragmentChannel;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.backend.BackendStandIn;
import com.teltenex.common.utils.Constants;
import com.teltenex.model.entities.ChannelVideoListEntity;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * J12: a channel's posts around a post, paged both ways, and the actions on a post; J13: likes,
 * synced when the channel is left; J23: reporting a post; J25: sharing a post.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowChannelActivityTest {
    private BackendStandIn mServer;
    private long mOwner;
    private long mViewer;
    /**
     * Set by open; tearDown acts only when a test opened the channel.
     */
    private ActivityController<ShowChannelActivity> mController;
    private ShowChannelActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // A bus of its own: screens left open by earlier tests must not answer this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // Nulling the static default instance makes getDefault() build a new bus for this test.
        bus.setAccessible(true);
        bus.set(null, null);
        mServer = TestSupport.backend();
        mOwner = mServer.addAccount("13800000101", "p", "Ann");
        mViewer = mServer.addAccount("13800000102", "p", "Bob");
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    private List<Long> addPosts(int count) {
        List<Long> posts = new ArrayList<Long>();
        for (int i = 1; i <= count; i++) {
            // Posts are added in order, so a list index is the post's place in the channel and
            // tests compare slices of this list to the ids shown.
            posts.add(mServer.addPost(mOwner, 5, "post " + i, null));
        }
        return posts;
    }

    /** Opens the channel from a feed post, as FragmentFeed does. */
    private FragmentChannel open(long postId) throws Exception {
        PostEntity post = new PostEntity();
        // The post id is also given as the index id; the channel then opens around this post.
        post.setChannelId(mServer.channelId(mOwner));
        post.setNickName("Ann");
        post.setPostId(postId);
        post.setIndexId(postId);
        Intent intent = ShowChannelActivity.getCallingIntent(RuntimeEnvironment.getApplication(), post, true);
        mController = Robolectric.buildActivity(ShowChannelActivity.class, intent).setup();
        mActivity = mController.get();
        // The channel fragment is looked up in the activity's container once setup() has run.
        FragmentChannel fragment = (FragmentChannel) mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Returns only after the first load has put posts in the list.
        TestSupport.waitFor(() -> !fragment.getPublicMovieList().isEmpty());
        return fragment;
    }

    private static List<Long> ids(FragmentChannel fragment) {
        List<Long> ids = new ArrayList<Long>();
        for (ChannelVideoListEntity item : fragment.getPublicMovieList()) {
            ids.add(item.getEntity().getPostId());
        }
        return ids;
    }

    private static RecyclerView list(FragmentChannel fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler_popular_movies);
    }

    /** Shows the row of the post and clicks the view id in it. */
    private void click(FragmentChannel fragment, long postId, int viewId) {
        RecyclerView list = list(fragment);
        // The post must already be loaded, since indexOf gives -1 for a post that is not.
        int position = ids(fragment).indexOf(postId);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId));
    }

    /** Calls the stand-in as the owner's app would. */
    private JSONObject api(String path, Object... form) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Pairs the arguments as name then value, e.g. ("postId", 7) becomes postId=7; an odd
        // count throws ArrayIndexOutOfBoundsException on form[i + 1].
        for (int i = 0; i < form.length; i += 2) {
            params.put((String) form[i], form[i + 1]);
        }
        // uid and token are put last, so they override any same-named pair passed in; each call
        // signs the owner in again for a token.
        params.put("uid", mOwner);
        params.put("token", mServer.signIn(mOwner));
        // Sends the map as a form POST and parses the response body as JSON.
        return JSON.parseObject(HttpRequest.post(mServer.baseUrl() + path).form(params).body());
    }

    @Test
    public void opensAroundThePostAndPagesBothWays() throws Exception {
        // 45 posts opened at index 24 show indexes 14 to 33: ten above the chosen post and nine
        // below it, 20 rows.
        List<Long> posts = addPosts(45);
        TestSupport.signIn(mViewer, "13800000102");
        FragmentChannel fragment = open(posts.get(24));
        assertEquals(posts.subList(14, 34), ids(fragment));

        // A refresh adds the 14 older posts at indexes 0 to 13, giving 34 rows.
        fragment.onRefresh();
        TestSupport.waitFor(() -> fragment.getPublicMovieList().size() == 34);
        assertEquals(posts.subList(0, 34), ids(fragment));

        // Scrolling to row 33 and letting the looper run three seconds loads the last 11 posts,
        // indexes 34 to 44, for all 45.
        list(fragment).smoothScrollToPosition(33);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.waitFor(() -> fragment.getPublicMovieList().size() == 45);
        assertEquals(posts, ids(fragment));
    }

    @Test
    public void theTopOfTheChannelStopsUpwardPaging() throws Exception {
        // With 5 posts the first load already holds all of them, so there is nothing above to
        // refresh.
        List<Long> posts = addPosts(5);
        TestSupport.signIn(mViewer, "13800000102");
        FragmentChannel fragment = open(posts.get(2));
        assertEquals(posts, ids(fragment));
        fragment.onRefresh();
        // The first refresh at the top shows the no-more-posts toast.
        TestSupport.waitFor(() -> "没有更多动态了.".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // After the toast is reset, a second refresh shows no toast and loads nothing, so upward
        // paging stays stopped once the top is reached.
        fragment.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(posts, ids(fragment));
    }

    @Test
    public void postActionsOpenProfileVoiceImageAndLink() throws Exception {
        long text = mServer.addPost(mOwner, 5, "hello", null);
        long voice = mServer.addPost(mOwner, 3, "", mServer.objectUrl("audio", "v.mp3"));
        long image = mServer.addPost(mOwner, 2, "", mServer.objectUrl("img", "p.jpg"));
        // The link post is created through channel/postInfo as the owner with the link inside the
        // text; its id is read from data.postId.
        long link = api("channel/postInfo", "channelId", mServer.channelId(mOwner), "type", 1, "content", "read",
                "outsideLink", "see www.example.org/page now", "outsideLinkDesc", "a page")
                .getJSONObject("data").getLongValue("postId");
        TestSupport.signIn(mViewer, "13800000102");
        FragmentChannel fragment = open(text);

        click(fragment, text, R.id.nickname_tv);
        Intent profile = TestSupport.nextStarted(mActivity);
        assertEquals(ShowUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(mOwner, profile.getLongExtra("extra_uid", 0));

        click(fragment, voice, R.id.voice_wrap);
        Intent call = TestSupport.nextStarted(mActivity);
        assertEquals(ReceivedCallActivity.class.getName(), call.getComponent().getClassName());
        // A voice post opens the call screen with this audio_direction value.
        assertEquals("dail_out", call.getStringExtra("audio_direction"));

        click(fragment, image, R.id.imgCover_iv);
        Intent preview = TestSupport.nextStarted(mActivity);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the image list as a serializable extra; the first item's path is the
        // post's image URL.
        ArrayList<ImageItem> items = (ArrayList<ImageItem>) preview.getSerializableExtra("extra_image_items");
        assertEquals(mServer.objectUrl("img", "p.jpg"), items.get(0).path);

        click(fragment, link, R.id.ad_link_tv);
        Intent view = TestSupport.nextStarted(mActivity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link is opened with ACTION_VIEW, and the bare host found in the post's text gets an
        // http scheme.
        assertEquals("http://www.example.org/page", view.getDataString());
    }

    @Test
    public void ownerSeesNoFollowBarAndDeletesOwnPost() throws Exception {
        List<Long> posts = addPosts(3);
        TestSupport.signIn(mOwner, "13800000101");
        // The owner's own channel id is stored before opening; the follow bar is then expected to
        // be gone.
        PreferenceUtils.putLong("extra_channel_id", mServer.channelId(mOwner));
        FragmentChannel fragment = open(posts.get(1));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.container_channel_like).getVisibility());

        // Nothing in the app posts this event: the test posts it.
        EventBus.getDefault().post(new ChannelPostDelEvent(posts.get(1)));
        // The deleted post leaves the list, taking it from 3 rows to 2.
        TestSupport.waitFor(() -> fragment.getPublicMovieList().size() == 2);
        assertFalse(ids(fragment).contains(posts.get(1)));
        // A status of 0 for the kept post and nonzero for the deleted one shows the delete reached
        // the backend.
        assertEquals(0, api("channel/infoDetail", "postId", posts.get(0)).getIntValue("status"));
        assertTrue(api("channel/infoDetail", "postId", posts.get(1)).getIntValue("status") != 0);
    }

    @Test
    public void aReportedPostReachesTheStandIn() throws Exception {
        long post = mServer.addPost(mOwner, 5, "rude", null);
        TestSupport.signIn(mViewer, "13800000102");
        open(post);
        // Nothing in the app posts this event: the test posts it.
        EventBus.getDefault().post(new ChannelPostReportEvent(post));
        // The success toast is checked at once; the backend's record of the report is awaited
        // separately below.
        assertEquals(mActivity.getString(R.string.sucesss_report_story), ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> mServer.lastReport() != null && mServer.lastReport().getLongValue("itemId") == post);
        // The report names a post as item type 1 and the viewer as the reporter.
        assertEquals(1, mServer.lastReport().getIntValue("itemType"));
        assertEquals(mViewer, mServer.lastReport().getLongValue("uid"));
    }

    private static String shared() {
        // Reads the text currently set on the "SoldeRen_Share" share service.
        return UMServiceFactory.getUMSocialService("SoldeRen_Share").getShareContent();
    }

    @Test
    public void sharingAPostSetsItsTextAndLink() throws Exception {
        long image = mServer.addPost(mOwner, 2, "sunset", mServer.objectUrl("img", "s.jpg"));
        long text = mServer.addPost(mOwner, 5, "just words", null);
        TestSupport.signIn(mViewer, "13800000102");
        FragmentChannel fragment = open(image);
        // The share text is the post's text, a space, then the post's share page with its channel
        // id.
        click(fragment, image, R.id.postMore_tv);
        assertEquals("sunset http://www.app.example/share/post/" + image + ".html?channelId="
                + mServer.channelId(mOwner), shared());
        // An image post also sets share media.
        assertNotNull(UMServiceFactory.getUMSocialService("SoldeRen_Share").getShareMedia());
        // A post without a cover is shared without the picture shared before.
        click(fragment, text, R.id.postMore_tv);
        assertTrue(shared().startsWith("just words "));
        assertNull(UMServiceFactory.getUMSocialService("SoldeRen_Share").getShareMedia());
    }

    @Test
    public void aPublishFinishedInThisChannelIsSharedAndShown() throws Exception {
        long first = mServer.addPost(mOwner, 5, "first", null);
        TestSupport.signIn(mOwner, "13800000101");
        PreferenceUtils.putLong("extra_channel_id", mServer.channelId(mOwner));
        FragmentChannel fragment = open(first);
        long fresh = mServer.addPost(mOwner, 5, "fresh", null);

        // A publish event for another channel, the viewer's, must leave the share text unchanged;
        // String.valueOf keeps a null share content from failing the check.
        CompletedPublishForShareEvent elsewhere = new CompletedPublishForShareEvent(fresh, 5);
        elsewhere.setChannelId(mServer.channelId(mViewer));
        elsewhere.setTitle("fresh");
        EventBus.getDefault().post(elsewhere);
        assertFalse(String.valueOf(shared()).contains("/post/" + fresh + ".html"));

        CompletedPublishForShareEvent event = new CompletedPublishForShareEvent(fresh, 5);
        event.setChannelId(mServer.channelId(mOwner));
        event.setTitle("fresh");
        // The event for this channel sets the share text at once, then the fresh post is loaded
        // into the list beside the first one.
        EventBus.getDefault().post(event);
        assertEquals("fresh http://www.app.example/share/post/" + fresh + ".html?channelId="
                + mServer.channelId(mOwner), shared());
        TestSupport.waitFor(() -> ids(fragment).contains(fresh));
        assertEquals(2, fragment.getPublicMovieList().size());
    }

    /** MainActivity as far as the like sync needs it: its presenter injected and attached, on the bus. */
    private MainActivity likeSyncingMainScreen() {
        // get() without setup() creates the activity but runs no lifecycle callbacks, so
        // injection, presenter attach and bus registration are done here explicitly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        main.getActivityComponent().inject(main);
        main.channelPresenter.attachView(main);
        EventBus.getDefault().register(main);
        return main;
    }

    private static int storedLikes() {
        int likes = 0;
        // Sums the like counts over every row SyncHelper returns for getEventLikes(0).
        for (EventLikes row : SyncHelper.getInstance().getEventLikes(0)) {
            likes += row.getLikes();
        }
        return likes;
    }

    @Test
    public void likesShowAtOnceAndSyncWhenTheChannelIsLeft() throws Exception {
        long post = mServer.addPost(mOwner, 5, "hello", null);
        TestSupport.signIn(mViewer, "13800000102");
        likeSyncingMainScreen();
        FragmentChannel fragment = open(post);
        // Two taps on the like button of the only row.
        click(fragment, post, R.id.btn_like_wrap);
        click(fragment, post, R.id.btn_like_wrap);
        TextView count = (TextView) list(fragment).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.likeCount_tv);
        // The count shows 2 right away and the two likes are stored locally, while the backend
        // still has none from the viewer.
        assertEquals("2", count.getText().toString());
        TestSupport.waitFor(() -> storedLikes() == 2);
        assertEquals(0, mServer.likesGiven(post, mViewer));

        // Pausing the screen sends the stored likes: the backend then counts 2 from the viewer and
        // the local rows sum to 0.
        mController.pause();
        TestSupport.waitFor(() -> mServer.likesGiven(post, mViewer) == 2);
        TestSupport.waitFor(() -> storedLikes() == 0);
    }
}
