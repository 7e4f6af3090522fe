package com.teltenex.app.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.MainActivity;
import com.teltenex.app.android.activities.ShowChannelActivity;
import com.teltenex.app.android.views.Tag.TagView;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** J17: the Mine tab shows the signed-in user's own profile. */
@RunWith(RobolectricTestRunner.class)
public class UserTagsAndPhotosFragmentTest {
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
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        mMain.findViewById(R.id.pannel_tab_mine).performClick();
    }

    private View mine(int id) {
        return mMain.findViewById(R.id.container_me).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) mine(id)).getText().toString();
    }

    @Test
    public void showsTheOwnHeaderCountsTagsAlbumAndLatestPost() throws Exception {
        callAs(mAnn, "account/updateSign", "sign=hello there");
        callAs(mAnn, "account/updateLocation", "province=Zhejiang&city=Hangzhou");
        callAs(mAnn, "tag/save", "tags=" + URLEncoder.encode("[{\"tag\":\"music\",\"color\":\"#81C784\",\"type\":2},"
                + "{\"tag\":\"travel\",\"color\":\"#64B5F6\",\"type\":2}]", "UTF-8"));
        callAs(mAnn, "album/addPhoto", "resourceUrl=" + mServer.objectUrl("album", "1.jpg") + ","
                + mServer.objectUrl("album", "2.jpg"));
        long post = mServer.addPost(mAnn, 5, "ann latest", null);
        callAs(mBob, "follow/add", "followUid=" + mAnn);
        callAs(mBob, "channel/like", "postId=" + post + "&count=3");
        openMineTab();

        TestSupport.waitFor(() -> mine(R.id.content_tv) != null && "ann latest".equals(text(R.id.content_tv))
                && ((TagView) mine(R.id.item_list_tags)).getTags().size() == 2
                && ((GridView) mine(R.id.item_list_photos)).getAdapter().getCount() == 3);
        assertEquals("Ann", text(R.id.titleNickName));
        assertEquals("Zhejiang.Hangzhou", text(R.id.titleLocation));
        assertEquals("hello there", text(R.id.titleInfo));
        assertEquals("1", text(R.id.total_followeres));
        assertEquals("3", text(R.id.total_likes));
        assertEquals("music", ((TagView) mine(R.id.item_list_tags)).getTags().get(0).getText());
        assertEquals(View.VISIBLE, mine(R.id.btn_edit_tags).getVisibility());
        assertEquals(R.drawable.profile_info_edit,
                shadowOf(((ImageView) mine(R.id.update_userinfo_btn)).getDrawable()).getCreatedFromResId());

        mine(R.id.goChannel_wrap).performClick();
        Intent channel = TestSupport.nextStarted(mMain);
        assertEquals(ShowChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("Ann的日常", channel.getStringExtra("channel_name"));
    }

    @Test
    public void withoutAnyPostThePostRowIgnoresTaps() throws Exception {
        openMineTab();
        TestSupport.waitFor(() -> mine(R.id.titleNickName) != null && "Ann".equals(text(R.id.titleNickName))
                && mine(R.id.empty_list_tags).getVisibility() == View.VISIBLE);
        assertEquals("", text(R.id.content_tv));
        mine(R.id.goChannel_wrap).performClick();
        assertNull(TestSupport.nextStarted(mMain));
    }
}
