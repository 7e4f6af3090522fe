/*
 * Publishes a photo through PublishEventActivity, then runs UploadService with a token the backend
 * no longer accepts, and checks that the failure shows in three places: the story status becomes
 * "error", every row of the uploads provider is paused by the app, and the own channel's sending
 * list shows the failure icon. Before publishing, an account is signed in, its channel id stored
 * under "extra_channel_id" and external storage marked as mounted.
 */
package com.teltenex.app.android.provider.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.PublishEventActivity;
import com.teltenex.app.android.activities.ShowChannelActivity;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** J34: an upload the object store refuses is marked failed and shown failed in the own channel. */
@RunWith(RobolectricTestRunner.class)
public class ErrorUploadBroadcastReceiverTest {

    @Test
    public void refusedUploadIsPausedAndShownFailed() throws Exception {
        BackendStandIn server = TestSupport.backend();
        long uid = server.addAccount("13800000034", "pw", "Jon");
        TestSupport.signIn(uid, "13800000034");
        PreferenceUtils.putLong("extra_channel_id", server.channelId(uid));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // nanoTime keeps the file name apart from files other tests left in the same cache
        // directory.
        File picture = new File(app.getCacheDir(), "refused" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 30 JPEG, so the publish flow receives a decodable picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Publish type 2 with a picture path is the photo publish flow, the same one the other
        // upload tests use.
        PublishEventActivity publish = Robolectric.buildActivity(PublishEventActivity.class, new Intent()
                .putExtra("extra_publish_type", 2).putExtra("extra_publish_img_url", picture.getPath())).setup().get();
        ((EditText) publish.findViewById(R.id.input_photo_text)).setText("refused");
        TestSupport.tap(publish.findViewById(R.id.image_send));
        // The activity finishes once the story is saved as a draft; reading the draft before then
        // could find nothing.
        TestSupport.waitFor(() -> publish.isFinishing());
        // The first draft on page 1 (page size 10) is the only story this test created.
        EventStory story = ProviderUtils.getInstance().getDraftEventMovies(1, 10).get(0);

        // The session has ended on the server, so the object store turns the upload down.
        PreferenceUtils.putString("extra_token", "signed-out");
        // startCommand calls onStartCommand with flags 0 and start id 1, which starts the pending
        // uploads.
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        // The story id was taken before the failure, so the same row is read again until its
        // status turns "error".
        TestSupport.waitFor(() -> "error".equals(ProviderUtils.getInstance().loadEventStory(story.getId()).getStatus()));

        try (Cursor c = app.getContentResolver().query(Uploads.ALL_UPLOADS_CONTENT_URI, null, null, null, null)) {
            // Two upload rows are expected for this one story, and each must carry
            // STATUS_PAUSED_BY_APP.
            assertEquals(2, c.getCount());
            while (c.moveToNext()) {
                assertEquals(Uploads.STATUS_PAUSED_BY_APP, c.getInt(c.getColumnIndexOrThrow(Uploads.COLUMN_STATUS)));
            }
        }
        // A PostEntity with the signed-in user's channel id and nickname opens that user's own
        // channel.
        PostEntity own = new PostEntity();
        own.setChannelId(server.channelId(uid));
        own.setNickName("Jon");
        ShowChannelActivity channel = Robolectric.buildActivity(ShowChannelActivity.class,
                ShowChannelActivity.getCallingIntent(app, own, false)).setup().get();
        RecyclerView sending = (RecyclerView) channel.findViewById(R.id.tmessage_lv);
        // Both the adapter count and the laid-out child are awaited, because the child's view is
        // read next.
        TestSupport.waitFor(() -> sending.getAdapter().getItemCount() == 1 && sending.getChildCount() == 1);
        ImageView type = (ImageView) sending.getChildAt(0).findViewById(R.id.icon_type_iv);
        // getCreatedFromResId tells which drawable resource the type icon was built from.
        assertEquals(R.drawable.message_failure, shadowOf(type.getDrawable()).getCreatedFromResId());
    }
}
