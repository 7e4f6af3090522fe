/*
 * Tests publishing a photo post that starts on MainActivity's new-post sheet. The sheet opens the
 * picker's ImageGridActivity, and the picked image is handed back to MainActivity, which starts
 * PublishImgActivity. With text, publishing uploads the picture under a key ending in "_" plus the
 * file name, finishes and opens ShowChannelActivity, whose first post is type 2 with that text.
 * Without text, a toast is shown and the screen stays open. Gallery answers the picker's media
 * query with one row for a 40 by 30 JPEG written in setUp.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.adapter.ChannelVOAdapter;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J28: pick a picture from the (+) sheet, upload it and post it with its text to the own channel. */
@RunWith(RobolectricTestRunner.class)
public class PublishImgActivityTest {
    /** The device's gallery: one picture. */
    static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; setUp assigns it before
         * the provider is registered and queried.
         */
        static File sPicture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns the same single row, whatever the uri, selection or order. The
            // values are path, name, width 40 and height 30, filled into the requested columns in
            // that order. MatrixCursor.addRow throws IllegalArgumentException if the projection
            // does not have exactly four columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{sPicture.getPath(), sPicture.getName(), 40, 30});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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

    private BackendStandIn mServer;
    private long mUid;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mUid = mServer.addAccount("13800000028", "pw", "Pia");
        TestSupport.signIn(mUid, "13800000028");
        PreferenceUtils.putLong("extra_channel_id", mServer.channelId(mUid));
        // A new file name per run through System.nanoTime(); the name also becomes the suffix the
        // upload key must end with.
        Gallery.sPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(Gallery.sPicture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers Gallery under MediaStore.AUTHORITY, so content queries on media store uris in
        // this test reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** MainActivity's (+) sheet, the picker and the picked picture's publish screen. */
    private PublishImgActivity pickFromPlusSheet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(main.findViewById(R.id.main_tab_new));
        TestSupport.tap(main.findViewById(R.id.publish_photo));
        // The picker's intent is kept, because it is reused below as the request when the grid's
        // result is handed back.
        Intent pick = TestSupport.nextStarted(main);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        // The picker's views are found by position, not id. Child 1 of its root is the GridView,
        // and child 1 of child 0 is the view tapped after selecting. A different picker layout
        // would break these lookups.
        LinearLayout root = (LinearLayout) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        // The first tile is the camera; the gallery's picture follows it.
        ((GridView) root.getChildAt(1)).performItemClick(null, 1, 1);
        TestSupport.tap(((ViewGroup) root.getChildAt(0)).getChildAt(1));
        // receiveResult hands the grid's result code and result intent to MainActivity as the
        // answer to the pick request. MainActivity then starts PublishImgActivity, read on the
        // next line.
        shadowOf(main).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        Intent publish = TestSupport.nextStarted(main);
        return Robolectric.buildActivity(PublishImgActivity.class, publish).setup().get();
    }

    @Test
    public void pickedPictureIsUploadedAndShownWithItsTextInTheOwnChannel() throws Exception {
        PublishImgActivity publish = pickFromPlusSheet();
        ((EditText) publish.findViewById(R.id.write_text)).setText("at the beach");
        TestSupport.tap(publish.findViewById(R.id.btn_publish));
        TestSupport.waitFor(() -> publish.isFinishing());

        ShowChannelActivity channel = Robolectric.buildActivity(ShowChannelActivity.class,
                TestSupport.nextStarted(publish)).setup().get();
        RecyclerView list = (RecyclerView) channel.findViewById(R.id.recycler_popular_movies);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        PostEntity post = ((ChannelVOAdapter) list.getAdapter()).getMovieList().get(0).getEntity();
        assertEquals(2, post.getType());
        assertEquals("at the beach", post.getContent());
        // Each upload gets its own key (a random id before the picture's name), so pictures that
        // share a name do not overwrite each other.
        String key = post.getResourceUrl().substring(mServer.objectUrl("oss-example-bucket", "").length());
        assertTrue(key.endsWith("_" + Gallery.sPicture.getName()));
        assertNotNull(mServer.object("oss-example-bucket", key));
    }

    @Test
    public void pictureWithoutTextIsRefused() throws Exception {
        PublishImgActivity publish = pickFromPlusSheet();
        TestSupport.tap(publish.findViewById(R.id.btn_publish));
        // With an empty text field, publishing must show this exact toast and must not finish.
        assertEquals("发布内容不能为空.", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertEquals(null, mServer.object("oss-example-bucket", Gallery.sPicture.getName()));
    }
}
