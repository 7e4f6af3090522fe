/*
 * Tests the video side of publishing. On MainActivity, the (+) sheet still answers "video" with
 * only a dialog. MediaRecorderActivity, MediaPreviewActivity and VideoCoverActivity, run in
 * sequence, queue a recorded clip with its cover for upload and show it on the user's own channel.
 * setUp stores the account's channel id in extra_channel_id and marks external storage mounted.
 * Each screen is built from the intent the previous one started. UploadService is then started by
 * hand, and the test checks the backend's stored objects and the channel's first post.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.adapter.ChannelVOAdapter;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.provider.upload.UploadService;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.backend.BackendStandIn;
import com.yixia.camera.model.MediaObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * J30: the (+) sheet still offers no video; the recorder, the editor and the cover screen publish
 * the recorded clip and its cover to the own channel through the upload queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaRecorderActivityTest {
    /**
     * Used for the channel id in setUp and to look up uploaded objects and their URLs.
     */
    private BackendStandIn mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        long uid = mServer.addAccount("13800000030", "pw", "Rex");
        TestSupport.signIn(uid, "13800000030");
        // The own channel that the published post is expected to land on.
        PreferenceUtils.putLong("extra_channel_id", mServer.channelId(uid));
        // Storage is reported mounted to every code that asks for the external storage state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void plusSheetStillOffersNoVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(main.findViewById(R.id.main_tab_new));
        TestSupport.tap(main.findViewById(R.id.publish_video));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog text is compared verbatim.
        assertEquals("视频拍摄功能，程序员GG正在开发中.", dialog.getContentView().getText().toString());
        // No screen is started for video from the sheet.
        assertNull(TestSupport.nextStarted(main));
    }

    /** Records a take on the device's back camera; returns the editor's intent. */
    private Intent record() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back facing; the camcorder profile on the next line is registered
        // for the same camera 0 at QUALITY_HIGH.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_HIGH, 2, 2, 2000000, 30, 640, 480, 3, 96000, 44100, 1));
        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class).setup().get();
        SurfaceView preview = (SurfaceView) recorder.findViewById(R.id.record_preview);
        // The preview's surface holder callbacks are told surfaceCreated by hand, as the platform
        // would do when the surface appears.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        TestSupport.tap(recorder.findViewById(R.id.recordButton));
        // Three seconds of looper time pass between the start tap and the stop tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.tap(recorder.findViewById(R.id.recordButton));
        // Stopping starts the editor, whose intent names the take's output path.
        Intent edit = TestSupport.nextStarted(recorder);
        // The camera's recorder wrote the take (Robolectric's MediaRecorder writes nothing).
        try (FileOutputStream out = new FileOutputStream(edit.getStringExtra("output"))) {
            // 4096 zero bytes give the take a non-empty file.
            out.write(new byte[4096]);
        }
        return edit;
    }

    @Test
    public void recordedClipAndCoverArePublishedToTheOwnChannel() throws Exception {
        Intent editIntent = record();
        // The platform's decoder gives the first frame of the edited clip.
        String clip = ((MediaObject) editIntent.getSerializableExtra("extra_media_object")).getOutputVideoPath()
                .replace(".mp4", "_default.mp4");
        // Registers a 64x64 frame at time 0 for that path, so frame lookups on the clip return a
        // bitmap.
        ShadowMediaMetadataRetriever.addFrame(clip, 0, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        MediaPreviewActivity edit = Robolectric.buildActivity(MediaPreviewActivity.class, editIntent).setup().get();
        // Waits until the editor has written the edited clip.
        TestSupport.waitFor(() -> new File(clip).exists());
        TestSupport.tap(edit.findViewById(R.id.titleRight));
        Intent[] coverIntent = new Intent[1];
        TestSupport.waitFor(() -> (coverIntent[0] = TestSupport.nextStarted(edit)) != null);
        // The cover screen receives the edited clip's path.
        assertEquals(clip, coverIntent[0].getStringExtra("video_path"));

        VideoCoverActivity cover = Robolectric.buildActivity(VideoCoverActivity.class, coverIntent[0]).setup().get();
        ((EditText) cover.findViewById(R.id.cover_text)).setText("my clip");
        TestSupport.tap(cover.findViewById(R.id.sendBtn));
        TestSupport.waitFor(() -> cover.isFinishing());
        // Sending finishes the cover screen and starts the channel screen; that intent is kept for
        // the end of the test.
        Intent channelIntent = TestSupport.nextStarted(cover);

        // Runs the upload queue by starting the service directly with start id 1.
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        // The first draft on page 1 of size 10 is taken as this story.
        EventStory story = ProviderUtils.getInstance().getDraftEventMovies(1, 10).get(0);
        // The story's status turns to "server" once its upload has finished.
        TestSupport.waitFor(() -> "server".equals(ProviderUtils.getInstance().loadEventStory(story.getId()).getStatus()));
        String clipName = new File(clip).getName();
        String coverName = new File(coverIntent[0].getStringExtra("cover_path")).getName();
        assertNotNull(mServer.object("oss-solderen-video", clipName));
        // The clip lands in the video bucket and the cover in the story bucket, each under its
        // file name.
        assertNotNull(mServer.object("oss-solderen-story", coverName));

        ShowChannelActivity channel = Robolectric.buildActivity(ShowChannelActivity.class, channelIntent).setup().get();
        RecyclerView list = (RecyclerView) channel.findViewById(R.id.recycler_popular_movies);
        // The adapter may still be null until the channel's data arrives.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        PostEntity post = ((ChannelVOAdapter) list.getAdapter()).getMovieList().get(0).getEntity();
        // The post has type 1, the cover text as content, and the backend's object URLs for the
        // clip and the cover.
        assertEquals(1, post.getType());
        assertEquals("my clip", post.getContent());
        assertEquals(mServer.objectUrl("oss-solderen-video", clipName), post.getResourceUrl());
        assertEquals(mServer.objectUrl("oss-solderen-story", coverName), post.getCoverUrl());
    }
}
