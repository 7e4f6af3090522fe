/*
 * Tests three full-screen image viewers: ImageViewPagerActivity, ImagePreviewActivity and
 * AlbumPhotoViewPagerActivity. Each is built with its own extras for the image list and start
 * position, and the tests read the ViewPager's page count, current page and "n / m" counter. Image
 * URLs come from the backend's object storage. open keeps the controller so tearDown can destroy
 * it, and idles the main looper so work posted during setup has run before the checks.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.entity.AlbumPhotoEntity;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** J26: the full-screen image viewers open on the given list and position. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewPagerActivityTest {
    private BackendStandIn mServer;
    /**
     * Holds the one screen each test builds through open; tearDown relies on it, so every test
     * must call open.
     */
    private ActivityController<? extends Activity> mController;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the intent at the screen class being built.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(
                RuntimeEnvironment.getApplication(), type)).setup();
        mController = controller;
        // Runs main-looper tasks posted during setup before any check reads the pager.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    private static String counter(Activity activity) {
        return ((TextView) activity.findViewById(R.id.counter_indicator)).getText().toString();
    }

    /**
     * Builds count different URLs in the img bucket, named p0.jpg up to p(count-1).jpg.
     */
    private ArrayList<String> urls(int count) {
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            urls.add(mServer.objectUrl("img", "p" + i + ".jpg"));
        }
        return urls;
    }

    @Test
    public void imageListOpensAtThePositionAndCountsPages() {
        Activity viewer = open(ImageViewPagerActivity.class, new Intent()
                .putStringArrayListExtra("extra_image_list", urls(3)).putExtra("position", 1)
                .putExtra("contents", "three photos"));
        assertEquals(3, pager(viewer).getAdapter().getCount());
        assertEquals(1, pager(viewer).getCurrentItem());
        // The counter is one-based: position 1 of 3 reads "2 / 3".
        assertEquals("2 / 3", counter(viewer));
        assertEquals("three photos", ((TextView) viewer.findViewById(R.id.text_contents)).getText().toString());

        // The counter follows a page change at once, without idling the looper.
        pager(viewer).setCurrentItem(2);
        assertEquals("3 / 3", counter(viewer));
        // Tapping a page closes the viewer.
        TestSupport.tap(pager(viewer).getChildAt(0));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void pickerItemsOpenAtTheSelectedPosition() {
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        for (String url : urls(2)) {
            ImageItem item = new ImageItem();
            item.path = url;
            items.add(item);
        }
        Activity viewer = open(ImagePreviewActivity.class, new Intent()
                .putExtra("extra_image_items", items).putExtra("selected_image_position", 1));
        assertEquals(2, pager(viewer).getAdapter().getCount());
        assertEquals(1, pager(viewer).getCurrentItem());
        assertEquals("2 / 2", counter(viewer));
    }

    @Test
    public void albumPhotosOpenAtThePosition() {
        ArrayList<AlbumPhotoEntity> photos = new ArrayList<AlbumPhotoEntity>();
        for (String url : urls(3)) {
            photos.add(new AlbumPhotoEntity(url, 0));
        }
        Activity viewer = open(AlbumPhotoViewPagerActivity.class, new Intent()
                .putExtra("extra_image_list", photos).putExtra("position", 2));
        assertEquals(3, pager(viewer).getAdapter().getCount());
        assertEquals(2, pager(viewer).getCurrentItem());
        assertEquals("3 / 3", counter(viewer));
    }

    @Test
    public void aDeletedPhotoLeavesNoPageBehind() {
        ArrayList<AlbumPhotoEntity> photos = new ArrayList<AlbumPhotoEntity>();
        for (String url : urls(3)) {
            photos.add(new AlbumPhotoEntity(url, 0));
        }
        Activity viewer = open(AlbumPhotoViewPagerActivity.class, new Intent()
                .putExtra("extra_image_list", photos).putExtra("position", 1).putExtra("local_manager", true));
        // Keeps the page views shown before the delete, so they can be compared by identity
        // afterwards.
        List<View> shown = new ArrayList<View>();
        for (int i = 0; i < pager(viewer).getChildCount(); i++) {
            shown.add(pager(viewer).getChildAt(i));
        }
        TestSupport.tap(viewer.findViewById(R.id.image_delete));
        // Lets the work posted by the delete run before the adapter is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Three photos minus the deleted one leaves 2 pages.
        assertEquals(2, pager(viewer).getAdapter().getCount());
        // The pages are built again from the list that no longer holds the deleted photo.
        for (int i = 0; i < pager(viewer).getChildCount(); i++) {
            assertFalse(shown.contains(pager(viewer).getChildAt(i)));
        }
    }
}
