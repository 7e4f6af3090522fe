package com.teltenex.app.android.fragments;

import static com.teltenex.app.android.activities.RegisterInputUserInfoActivityTest.parceled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.AlbumPhotoViewPagerActivity;
import com.teltenex.app.android.activities.MultiPhotoBucketActivity;
import com.teltenex.app.android.activities.MultiPhotoSelectActivity;
import com.teltenex.app.android.activities.RegisterInputUserInfoActivityTest;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.entity.AlbumPhotoEntity;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

/**
 * J18: the own album on the profile: add a gallery photo (upload and server record), view it and
 * delete it. The viewer's like button is hidden by the screen itself, so liking is not reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegisterInputUserInfoActivityTest.NumericHosts.class)
public class UserTagsAndPhotosFragmentTest {
    private BackendStandIn mServer;
    private long mUid;
    private ShowUserProfileActivity mProfile;
    private AdapterView<?> mAlbum;

    @Before
    public void setUp() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        mServer = TestSupport.backend();
        RegisterInputUserInfoActivityTest.useObjectStoreByName(mServer);
        mUid = mServer.addAccount("13800000080", "p", "Hal");
        TestSupport.signIn(mUid, "13800000080");
        mProfile = Robolectric.buildActivity(ShowUserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowUserProfileActivity.class)
                        .putExtra("extra_uid", mUid)).setup().get();
        mAlbum = (AdapterView<?>) mProfile.findViewById(R.id.item_list_photos);
        View noPhotos = mProfile.findViewById(R.id.empty_list_photo);
        TestSupport.waitFor(() -> noPhotos.getVisibility() == View.GONE);
    }

    private void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private JSONArray serverPhotos() {
        return mServer.accountState(mUid).getJSONArray("photos");
    }

    @Test
    public void galleryPhotoIsUploadedRecordedViewedAndDeleted() throws Exception {
        RegisterInputUserInfoActivityTest.galleryPhoto("album-sea.jpg");
        tap(mAlbum, 0);
        Intent pick = TestSupport.nextStarted(mProfile);
        assertEquals(MultiPhotoBucketActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(8, pick.getIntExtra("total", 0));
        MultiPhotoBucketActivity buckets = Robolectric.buildActivity(MultiPhotoBucketActivity.class, pick).setup().get();
        tap((AdapterView<?>) buckets.findViewById(R.id.bucket_list), 0);
        MultiPhotoSelectActivity select = Robolectric.buildActivity(MultiPhotoSelectActivity.class,
                parceled(TestSupport.nextStarted(buckets))).setup().get();
        tap((AdapterView<?>) select.findViewById(R.id.media_in_folder_gv), 0);
        select.findViewById(R.id.media_send).performClick();

        TestSupport.waitFor(() -> ((AlbumPhotoEntity) mAlbum.getAdapter().getItem(0)).getPhotoId() != null);
        assertEquals(2, mAlbum.getAdapter().getCount());
        assertEquals(1, serverPhotos().size());
        String photoId = serverPhotos().getJSONObject(0).getString("photoId");
        assertEquals(photoId, ((AlbumPhotoEntity) mAlbum.getAdapter().getItem(0)).getPhotoId());
        String key = serverPhotos().getJSONObject(0).getString("resourceUrl").replaceAll(".*/", "");
        assertEquals(DouDouApplication.objectUrl(key), serverPhotos().getJSONObject(0).getString("resourceUrl"));
        assertNotNull(mServer.object("oss-example-story", key));

        tap(mAlbum, 0);
        Intent view = TestSupport.nextStarted(mProfile);
        ActivityController<AlbumPhotoViewPagerActivity> controller =
                Robolectric.buildActivity(AlbumPhotoViewPagerActivity.class, parceled(view)).setup();
        AlbumPhotoViewPagerActivity viewer = controller.get();
        assertEquals("1 / 1", ((TextView) viewer.findViewById(R.id.counter_indicator)).getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.image_delete).getVisibility());
        viewer.findViewById(R.id.image_delete).performClick();
        if (viewer.isFinishing()) {
            controller.pause().stop().destroy();
        }
        TestSupport.waitFor(() -> serverPhotos().isEmpty() && mAlbum.getAdapter().getCount() == 1);
        assertEquals(1, ((AlbumPhotoEntity) mAlbum.getAdapter().getItem(0)).getType());
        assertTrue(viewer.isFinishing());
    }
}
