/*
 * Covers the Mine tab of MainActivity for a signed-in account, with the NumericHosts shadow from
 * RegisterInputUserInfoActivityTest applied to every test. Tests set up server state through
 * callAs or backend helpers before openMineTab builds the activity, so the first load already sees
 * it. They then read views under R.id.container_me through mine() and text(). One test checks the
 * header, counts, tags, album and latest post. Another checks that the post row ignores taps when
 * there is no post. A third adds a gallery photo through the bucket and selection screens, checks
 * the upload and the server record, views the photo and deletes it.
 */
package com.teltenex.app.android.fragments;

import static com.teltenex.app.android.activities.RegisterInputUserInfoActivityTest.parceled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.AlbumPhotoViewPagerActivity;
import com.teltenex.app.android.activities.MainActivity;
import com.teltenex.app.android.activities.MultiPhotoBucketActivity;
import com.teltenex.app.android.activities.MultiPhotoSelectActivity;
import com.teltenex.app.android.activities.RegisterInputUserInfoActivityTest;
import com.teltenex.app.android.activities.ShowChannelActivity;
import com.teltenex.app.android.entity.AlbumPhotoEntity;
import com.teltenex.app.android.views.Tag.TagView;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * J17: the Mine tab shows the signed-in user's own profile. J18: its album: add a gallery photo
 * (upload and server record), view it and delete it; the viewer hides its like button itself, so
 * liking is not reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegisterInputUserInfoActivityTest.NumericHosts.class)
public class UserTagsAndPhotosFragmentTest {
    /**
     * mBob only exists to follow and like, so the own profile shows counts that come from someone
     * else.
     */
    private BackendStandIn mServer;
    private ActivityController<MainActivity> mController;
    private long mAnn;
    private long mBob;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mAnn = mServer.addAccount("13800000061", "secret", "Ann");
        mBob = mServer.addAccount("13800000062", "secret", "Bob");
        TestSupport.signIn(mAnn, "13800000061");
    }

    /** The screen unregisters itself and its fragments from the event bus, which outlives the test. */
    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /**
     * Fails on any status but 200, and only closes the response, because these calls are made for
     * their effect on the server.
     */
    private void callAs(long uid, String path, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mServer.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("uid=" + uid + "&token=" + mServer.signIn(uid) + "&" + params).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    private void openMineTab() {
        // A new MainActivity is built each time, so the tab loads whatever the server holds at
        // this point.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        TestSupport.tap(mMain.findViewById(R.id.pannel_tab_mine));
    }

    private View mine(int id) {
        // The lookup is limited to views under R.id.container_me, the Mine tab's area.
        return mMain.findViewById(R.id.container_me).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) mine(id)).getText().toString();
    }

    @Test
    public void showsTheOwnHeaderCountsTagsAlbumAndLatestPost() throws Exception {
        callAs(mAnn, "account/updateSign", "sign=hello there");
        callAs(mAnn, "account/updateLocation", "province=Zhejiang&city=Hangzhou");
        // The tag list is a JSON array, URL-encoded so it travels as a single form value. Both
        // tags have type 2, and their order decides which tag comes first in the TagView.
        callAs(mAnn, "tag/save", "tags=" + URLEncoder.encode("[{\"tag\":\"music\",\"color\":\"#81C784\",\"type\":2},"
                + "{\"tag\":\"travel\",\"color\":\"#64B5F6\",\"type\":2}]", "UTF-8"));
        // Two photo URLs joined by a comma add two album photos in one call.
        callAs(mAnn, "album/addPhoto", "resourceUrl=" + mServer.objectUrl("album", "1.jpg") + ","
                + mServer.objectUrl("album", "2.jpg"));
        long post = mServer.addPost(mAnn, 5, "ann latest", null);
        callAs(mBob, "follow/add", "followUid=" + mAnn);
        callAs(mBob, "channel/like", "postId=" + post + "&count=3");
        openMineTab();

        // The grid holds one entry more than the number of photos: 2 photos give 3 entries, and an
        // empty album still shows 1.
        TestSupport.waitFor(() -> mine(R.id.content_tv) != null && "ann latest".equals(text(R.id.content_tv))
                && ((TagView) mine(R.id.item_list_tags)).getTags().size() == 2
                && ((GridView) mine(R.id.item_list_photos)).getAdapter().getCount() == 3);
        assertEquals("Ann", text(R.id.titleNickName));
        // Province and city are shown joined by a dot.
        assertEquals("Zhejiang.Hangzhou", text(R.id.titleLocation));
        assertEquals("hello there", text(R.id.titleInfo));
        // One follower (Bob), and 3 likes coming from his single like call with count=3.
        assertEquals("1", text(R.id.total_followeres));
        assertEquals("3", text(R.id.total_likes));
        assertEquals("music", ((TagView) mine(R.id.item_list_tags)).getTags().get(0).getText());
        // On the own profile, the tag edit button must be visible and the header button must show
        // the edit drawable.
        assertEquals(View.VISIBLE, mine(R.id.btn_edit_tags).getVisibility());
        assertEquals(R.drawable.profile_info_edit,
                shadowOf(((ImageView) mine(R.id.update_userinfo_btn)).getDrawable()).getCreatedFromResId());

        TestSupport.tap(mine(R.id.goChannel_wrap));
        Intent channel = TestSupport.nextStarted(mMain);
        assertEquals(ShowChannelActivity.class.getName(), channel.getComponent().getClassName());
        // The channel name expected is the nickname followed by the fixed suffix given here.
        assertEquals("Ann的日常", channel.getStringExtra("channel_name"));
    }

    @Test
    public void withoutAnyPostThePostRowIgnoresTaps() throws Exception {
        openMineTab();
        // Waiting for the nickname and the empty-tags placeholder makes sure the profile has
        // loaded before the empty post row is checked.
        TestSupport.waitFor(() -> mine(R.id.titleNickName) != null && "Ann".equals(text(R.id.titleNickName))
                && mine(R.id.empty_list_tags).getVisibility() == View.VISIBLE);
        assertEquals("", text(R.id.content_tv));
        TestSupport.tap(mine(R.id.goChannel_wrap));
        assertNull(TestSupport.nextStarted(mMain));
    }

    private static void tap(AdapterView<?> list, int position) {
        // Builds the entry's view from the adapter rather than relying on layout, and passes the
        // position as the id too. performItemClick then calls the grid's item listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private JSONArray photosOf(long uid) {
        // Reads the photos the backend holds for the account, which is the server's record of the
        // album.
        return mServer.accountState(uid).getJSONArray("photos");
    }

    @Test
    public void galleryPhotoIsUploadedRecordedViewedAndDeleted() throws Exception {
        RegisterInputUserInfoActivityTest.useObjectStoreByName(mServer);
        RegisterInputUserInfoActivityTest.galleryPhoto("album-sea.jpg");
        openMineTab();
        // The placeholder turns GONE once the grid is shown. Here the grid holds only its extra
        // entry, which position 0 then opens.
        TestSupport.waitFor(() -> mine(R.id.empty_list_photo) != null
                && mine(R.id.empty_list_photo).getVisibility() == View.GONE);
        AdapterView<?> album = (AdapterView<?>) mine(R.id.item_list_photos);
        tap(album, 0);
        Intent pick = TestSupport.nextStarted(mMain);
        assertEquals(MultiPhotoBucketActivity.class.getName(), pick.getComponent().getClassName());
        // The photo picker must be started allowing a total of 8 photos.
        assertEquals(8, pick.getIntExtra("total", 0));
        MultiPhotoBucketActivity buckets = Robolectric.buildActivity(MultiPhotoBucketActivity.class, pick).setup().get();
        tap((AdapterView<?>) buckets.findViewById(R.id.bucket_list), 0);
        MultiPhotoSelectActivity select = Robolectric.buildActivity(MultiPhotoSelectActivity.class,
                parceled(TestSupport.nextStarted(buckets))).setup().get();
        tap((AdapterView<?>) select.findViewById(R.id.media_in_folder_gv), 0);
        TestSupport.tap(select.findViewById(R.id.media_send));

        // A photoId on entry 0 means the server recorded the upload. Then the grid has 2 entries
        // (the photo plus the extra one), and the server's only photo must have the same id.
        TestSupport.waitFor(() -> ((AlbumPhotoEntity) album.getAdapter().getItem(0)).getPhotoId() != null);
        assertEquals(2, album.getAdapter().getCount());
        assertEquals(1, photosOf(mAnn).size());
        assertEquals(photosOf(mAnn).getJSONObject(0).getString("photoId"),
                ((AlbumPhotoEntity) album.getAdapter().getItem(0)).getPhotoId());
        String key = photosOf(mAnn).getJSONObject(0).getString("resourceUrl").replaceAll(".*/", "");
        assertEquals(DouDouApplication.objectUrl(key), photosOf(mAnn).getJSONObject(0).getString("resourceUrl"));
        assertNotNull(mServer.object("oss-example-story", key));

        tap(album, 0);
        ActivityController<AlbumPhotoViewPagerActivity> controller = Robolectric.buildActivity(
                AlbumPhotoViewPagerActivity.class, parceled(TestSupport.nextStarted(mMain))).setup();
        AlbumPhotoViewPagerActivity viewer = controller.get();
        // The viewer opened from the single photo must show "1 / 1" and offer deletion.
        assertEquals("1 / 1", ((TextView) viewer.findViewById(R.id.counter_indicator)).getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.image_delete).getVisibility());
        TestSupport.tap(viewer.findViewById(R.id.image_delete));
        // Robolectric only flags a finished activity, so the controller takes it through pause,
        // stop and destroy as a real finish would.
        if (viewer.isFinishing()) {
            controller.pause().stop().destroy();
        }
        // After the deletion, the server must hold no photos and the grid must be back to its
        // single extra entry, of type 1.
        TestSupport.waitFor(() -> photosOf(mAnn).isEmpty() && album.getAdapter().getCount() == 1);
        assertEquals(1, ((AlbumPhotoEntity) album.getAdapter().getItem(0)).getType());
        assertTrue(viewer.isFinishing());
    }
}
