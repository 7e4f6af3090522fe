/*
 * Tests MultiPhotoBucketActivity, the gallery picker. Its data comes from Gallery, a content
 * provider registered under MediaStore's authority that answers every query with the same three
 * rows of path and folder name. setUp writes three small JPEGs and fills those rows. pick opens
 * the picker, checks the folders read "Camera (2)" and "Screenshots (1)", and taps a folder and
 * then a photo. One test follows the home route through NewCallActivity to PublishEventActivity;
 * the other changes the photo of an open PublishEventActivity and checks that the queued draft
 * uses the new file.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.provider.ProviderUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** J36: the gallery's folders and photos; the picked photo goes back through its callers' events. */
@RunWith(RobolectricTestRunner.class)
public class MultiPhotoBucketActivityTest {
    /** The device's gallery: photos with their folders, newest first. */
    static class Gallery extends ContentProvider {
        /**
         * Rows filled by setUp in the order cam1, shot1, cam2; static so the provider instance
         * Robolectric creates can read them.
         */
        static final Object[][] ROWS = new Object[3][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, and selection, args and order are ignored;
            // each row has two values, so addRow throws unless the projection has exactly two
            // columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query serves data; the other operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.signIn(TestSupport.backend().addAccount("13800000036", "pw", "Kai"), "13800000036");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String[][] photos = {{"cam1.jpg", "Camera"}, {"shot1.jpg", "Screenshots"}, {"cam2.jpg", "Camera"}};
        for (int i = 0; i < photos.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), photos[i][0]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A real 20x20 JPEG, so each file decodes as an image.
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Row values: file path first, folder name second.
            Gallery.ROWS[i] = new Object[]{file.getPath(), photos[i][1]};
        }
        // Queries to MediaStore's authority now reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Opens the folder at bucket and taps the photo at photo. */
    private MultiPhotoBucketActivity pick(Intent start, int bucket, int photo) {
        MultiPhotoBucketActivity picker = Robolectric.buildActivity(MultiPhotoBucketActivity.class, start).setup().get();
        ListView folders = (ListView) picker.findViewById(R.id.bucket_list);
        // Folders are grouped by name with their photo counts, Camera first.
        assertEquals("Camera (2)", folders.getAdapter().getItem(0));
        assertEquals("Screenshots (1)", folders.getAdapter().getItem(1));
        // Taps the folder at bucket, then the photo at position photo within that folder.
        folders.performItemClick(null, bucket, bucket);
        ((GridView) picker.findViewById(R.id.bucket_image_grid)).performItemClick(null, photo, photo);
        return picker;
    }

    @Test
    public void photoPickedForHomeOpensThePhotoEventScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(main.findViewById(R.id.pannel_tab_channel));
        TestSupport.waitFor(() -> true);
        NewCallActivity choose = Robolectric.buildActivity(NewCallActivity.class).setup().get();
        TestSupport.tap(choose.findViewById(R.id.call_photo));
        assertTrue(choose.isFinishing());
        // The start intent is recorded on main and must carry source "home".
        Intent start = TestSupport.nextStarted(main);
        assertEquals("home", start.getStringExtra("source"));

        // Folder 0 (Camera), photo 1: the test expects cam2.jpg, Gallery.ROWS[2].
        MultiPhotoBucketActivity picker = pick(start, 0, 1);
        assertTrue(picker.isFinishing());
        Intent publish = TestSupport.nextStarted(main);
        assertEquals(PublishEventActivity.class.getName(), publish.getComponent().getClassName());
        // Publish type 2 is the value the second test also passes for a photo event.
        assertEquals(2, publish.getIntExtra("extra_publish_type", 0));
        assertEquals(Gallery.ROWS[2][0], publish.getStringExtra("extra_publish_img_url"));
    }

    @Test
    public void changedPhotoReplacesThePictureOfThePhotoEvent() throws Exception {
        PublishEventActivity publish = Robolectric.buildActivity(PublishEventActivity.class, new Intent()
                .putExtra("extra_publish_type", 2).putExtra("extra_publish_img_url", (String) Gallery.ROWS[0][0]))
                .setup().get();
        TestSupport.tap(publish.findViewById(R.id.im_photo));
        Intent start = shadowOf(publish).getNextStartedActivity();
        // The picker is started with type 7993 in its intent.
        assertEquals(7993, start.getIntExtra("type", 0));

        // Folder 1 (Screenshots), photo 0 is shot1.jpg.
        pick(start, 1, 0);
        TestSupport.tap(publish.findViewById(R.id.image_send));
        TestSupport.waitFor(() -> publish.isFinishing());
        String queued = ProviderUtils.getInstance().getDraftEventMovies(1, 10).get(0).getResourceUrl();
        // Sending queues a draft whose resource is the newly picked file, not the one the screen
        // opened with.
        assertEquals("shot1.jpg", new File(queued).getName());
    }
}
