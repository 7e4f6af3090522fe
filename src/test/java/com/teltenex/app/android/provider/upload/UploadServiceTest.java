/*
 * Runs the upload queue end to end: setUp signs in an account on the backend from TestSupport,
 * writes a small JPEG and drives PublishEventActivity to queue it as a photo event draft. wakeUp()
 * then sends the wake-up broadcast, takes the service start it caused and runs UploadService by
 * hand. The first test reads the upload row through Uploads' content URI and the story's local
 * resource through ProviderUtils, then checks the stored object, byte count, remote address and
 * progress. The second test calls UploadReceiver directly with a down network and then an up
 * network.
 */
package com.teltenex.app.android.provider.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.PublishEventActivity;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dao.StoryLocalRes;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** J32: the upload service runs the queued uploads against the object store. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    /**
     * The backend whose accounts the sign-in uses and whose object store the first test reads
     * back.
     */
    private BackendStandIn mServer;
    private Application mApp;
    private EventStory mStory;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        // The same number is both the new account's login and the signed-in user, with "pw" and
        // "Uma" as its other details.
        TestSupport.signIn(mServer.addAccount("13800000032", "pw", "Uma"), "13800000032");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mApp = RuntimeEnvironment.getApplication();
        // nanoTime makes the name differ on each setUp, so a file left by an earlier test is never
        // reused.
        File picture = new File(mApp.getCacheDir(), "queued" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 64x48 bitmap compressed at quality 90 gives real JPEG bytes, so the upload has a
            // non-empty file to send.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A photo event queued as its screen queues it.
        PublishEventActivity publish = Robolectric.buildActivity(PublishEventActivity.class, new Intent()
                .putExtra("extra_publish_type", 2).putExtra("extra_publish_img_url", picture.getPath())).setup().get();
        ((EditText) publish.findViewById(R.id.input_photo_text)).setText("queued");
        // Sending queues the event, and the activity finishes once it has done so; the wait keeps
        // the draft query below from running too early.
        TestSupport.tap(publish.findViewById(R.id.image_send));
        TestSupport.waitFor(() -> publish.isFinishing());
        // Takes the first draft on page 1 (10 per page), since setUp queues exactly one event.
        mStory = ProviderUtils.getInstance().getDraftEventMovies(1, 10).get(0);
        // Starts recorded during publishing are dropped, so wakeUp() and the receiver test see
        // only starts made afterwards; otherwise an earlier start could be read first and the
        // assertNull could fail.
        shadowOf(mApp).clearStartedServices();
    }

    /** The wake-up broadcast starts the service, which is then run as the system would. */
    private void wakeUp() throws Exception {
        // setPackage limits delivery to this app's own receivers.
        mApp.sendBroadcast(new Intent("android.intent.action.UPLOAD_WAKEUP").setPackage(mApp.getPackageName()));
        // The condition is true at once, so this call matters only for what waitFor runs before
        // checking it; the started service is read after it.
        TestSupport.waitFor(() -> true);
        // The broadcast only records a start request on the application shadow; the service itself
        // does not run until it is built below.
        Intent start = shadowOf(mApp).getNextStartedService();
        assertEquals(UploadService.class.getName(), start.getComponent().getClassName());
        // create() then startCommand(flags 0, startId 1) goes through the lifecycle steps the
        // system would call for one start.
        Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);
    }

    /**
     * Returns {status, current bytes} of one upload row; the row must exist, since moveToFirst's
     * result is not checked before getInt.
     */
    private int[] fileRow(long uploadId) {
        try (Cursor c = mApp.getContentResolver().query(Uploads.ALL_UPLOADS_CONTENT_URI, null, Uploads._ID + " = ?",
                new String[]{String.valueOf(uploadId)}, null)) {
            c.moveToFirst();
            return new int[]{c.getInt(c.getColumnIndexOrThrow(Uploads.COLUMN_STATUS)),
                    c.getInt(c.getColumnIndexOrThrow(Uploads.COLUMN_CURRENT_BYTES))};
        }
    }

    @Test
    public void queuedFileGoesToTheObjectStoreWithProgressAndStatus() throws Exception {
        // The story's first local resource is the queued picture; its upload request id links it
        // to the row read by fileRow.
        StoryLocalRes res = ProviderUtils.getInstance().getLocalUploadResByStoryId(mStory.getId()).get(0);
        File file = new File(res.getLocalResUrl());
        wakeUp();
        // Polls until the row's status column reads 200.
        TestSupport.waitFor(() -> fileRow(res.getUploadRequestId())[0] == 200);

        // The object in bucket "oss-solderen-story", stored under the file's name, must match the
        // local file byte for byte.
        assertArrayEquals(Files.readAllBytes(file.toPath()), mServer.object("oss-solderen-story", file.getName()));
        // The byte counter must have reached the full size, for example 1500 for a 1500-byte file.
        assertEquals((int) file.length(), fileRow(res.getUploadRequestId())[1]);
        // The finished row's broadcast stores the address after the status.
        TestSupport.waitFor(() -> !TextUtils.isEmpty(ProviderUtils.getInstance()
                .getLocalUploadResByStoryIdAndSceneId(mStory.getId(), res.getSceneId()).get(0).getRemoteResUrl()));
        // The resource is read again, since res was loaded before the upload and does not hold the
        // remote address.
        StoryLocalRes done = ProviderUtils.getInstance().getLocalUploadResByStoryIdAndSceneId(mStory.getId(),
                res.getSceneId()).get(0);
        assertEquals(mServer.objectUrl("oss-solderen-story", file.getName()), done.getRemoteResUrl());
        assertEquals(100, (int) done.getUploadProgress());
    }

    @Test
    public void onlyAConnectedNetworkWakesTheService() throws Exception {
        // A mobile network marked available but disconnected.
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // onReceive is called directly with each connectivity intent, so no broadcast delivery is
        // involved.
        UploadReceiver receiver = new UploadReceiver();
        receiver.onReceive(mApp, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, down));
        // setUp cleared earlier starts, so null means the disconnected event started nothing.
        assertNull(shadowOf(mApp).getNextStartedService());
        receiver.onReceive(mApp, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, up));
        assertEquals(UploadService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());
    }
}
