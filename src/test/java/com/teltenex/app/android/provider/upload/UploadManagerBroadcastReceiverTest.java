/*
 * Covers how UploadManagerBroadcastReceiver handles UPLOAD_COMPLETE broadcasts for a story. setUp
 * publishes a photo story through PublishEventActivity, marks its one file complete with REMOTE as
 * its address through updateCompleted, and registers the test on the default EventBus so
 * UpdateConversationStatusEvent posts land in mStatus. storyUploaded sends the broadcast; with the
 * "story" level the story's status turns "server" once published or "error" when the server
 * refuses, while without that level it stays "uploading". The tests check the event stored by the
 * backend, the sender-conversation list and the posted events, and one runs two file completions
 * together to check that the story is posted only once.
 */
package com.teltenex.app.android.provider.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.PublishEventActivity;
import com.teltenex.app.android.activities.VideoCoverActivity;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.dao.StoryLocalRes;
import com.teltenex.app.android.event.UpdateConversationStatusEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.backend.BackendStandIn;
import com.yixia.camera.model.MediaObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** J33: once a story's uploads are complete the receiver publishes it and marks it done. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerBroadcastReceiverTest {
    /**
     * The address recorded for every uploaded file; the published event must contain it.
     */
    private static final String REMOTE = "http://img.uploads.example/sea.jpg";

    /**
     * Filled by onEvent; the tests read the first event to match ids with the stored story.
     */
    private final List<UpdateConversationStatusEvent> mStatus = new ArrayList<>();
    private BackendStandIn mServer;
    private long mUid;
    private Application mApp;
    private EventStory mStory;

    /**
     * EventBus of this package delivers posts to public methods named onEvent whose one parameter
     * is the posted type.
     */
    public void onEvent(UpdateConversationStatusEvent event) {
        mStatus.add(event);
    }

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mUid = mServer.addAccount("13800000033", "pw", "Ida");
        TestSupport.signIn(mUid, "13800000033");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mApp = RuntimeEnvironment.getApplication();
        // nanoTime keeps the file name apart from other tests' files in the shared cache
        // directory.
        File picture = new File(mApp.getCacheDir(), "sea" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PublishEventActivity publish = Robolectric.buildActivity(PublishEventActivity.class, new Intent()
                .putExtra("extra_publish_type", 2).putExtra("extra_publish_img_url", picture.getPath())).setup().get();
        ((EditText) publish.findViewById(R.id.input_photo_text)).setText("by the sea");
        TestSupport.tap(publish.findViewById(R.id.image_send));
        TestSupport.waitFor(() -> publish.isFinishing());
        mStory = ProviderUtils.getInstance().getDraftEventMovies(1, 10).get(0);
        // The file's upload finished, as UploadThread records it.
        StoryLocalRes res = ProviderUtils.getInstance().getLocalUploadResByStoryId(mStory.getId()).get(0);
        // true means this update completed the story's last outstanding file; with one file that
        // is always the case here.
        assertTrue(ProviderUtils.getInstance().updateCompleted(res.getUploadRequestId(), REMOTE));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus outlives each test, so the instance must be unregistered or it
        // would keep receiving posts.
        EventBus.getDefault().unregister(this);
    }

    /** UPLOAD_COMPLETE as UploadInfo sends it for a story. */
    private void storyUploaded(boolean storyLevel) {
        // Both ids are cast to long so the extras are stored as long values.
        Intent intent = new Intent("android.intent.action.UPLOAD_COMPLETE").setPackage(mApp.getPackageName())
                .putExtra("extra_upload_id", (long) mStory.getUploadRequestId())
                .putExtra("extra_upload_story_id", (long) mStory.getId());
        if (storyLevel) {
            // Without this level the broadcast stands for one file's completion only.
            intent.putExtra("extra_upload_level", "story");
        }
        mApp.sendBroadcast(intent);
    }

    private String status() {
        return ProviderUtils.getInstance().loadEventStory(mStory.getId()).getStatus();
    }

    @Test
    public void completedPhotoEventIsPublishedAndLeavesTheSendingList() throws Exception {
        storyUploaded(true);
        // "server" is the status of a story the receiver has published successfully.
        TestSupport.waitFor(() -> "server".equals(status()));

        EventStory story = ProviderUtils.getInstance().loadEventStory(mStory.getId());
        JSONObject event;
        // The backend returns the stored event under "data", which must hold both the remote
        // picture address and the caption.
        try (InputStream in = new URL(mServer.baseUrl() + "event/" + story.getEventId()).openStream()) {
            event = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
        assertTrue(event.toJSONString(), event.toJSONString().contains(REMOTE));
        assertTrue(event.toJSONString(), event.toJSONString().contains("by the sea"));
        // After a successful publish the story no longer appears among the user's sending
        // conversations.
        assertTrue(SyncHelper.getInstance().fetchMyIsSenderConversations(1, 5).isEmpty());
        // The posted event carries the remote event id of the published story.
        assertEquals((long) story.getEventId(), mStatus.get(0).getRemoteStoryId());
    }

    @Test
    public void completedStoryOfTypeOneIsPublished() throws Exception {
        mStory.setType(1);
        // The type is saved before the broadcast so the receiver reads type 1 from the database.
        ProviderUtils.getInstance().updateEventStory(mStory);
        storyUploaded(true);
        TestSupport.waitFor(() -> "server".equals(status()));
        assertEquals((long) ProviderUtils.getInstance().loadEventStory(mStory.getId()).getEventId(),
                mStatus.get(0).getRemoteStoryId());
    }

    @Test
    public void twoFileStoryWhoseUploadsFinishAtOnceIsPostedOnce() throws Exception {
        long channelId = mServer.channelId(mUid);
        // The channel id is stored for the video publish flow and reused below to list the
        // channel's posts.
        PreferenceUtils.putLong("extra_channel_id", channelId);
        File clip = new File(mApp.getCacheDir(), "clip" + System.nanoTime() + ".mp4");
        // The clip and cover are only zero-filled bytes; the publish flow just needs the files to
        // exist.
        Files.write(clip.toPath(), new byte[4096]);
        File cover = new File(mApp.getCacheDir(), "cover" + System.nanoTime() + ".jpg");
        Files.write(cover.toPath(), new byte[512]);
        VideoCoverActivity publish = Robolectric.buildActivity(VideoCoverActivity.class, new Intent()
                .putExtra("extra_media_object", new MediaObject()).putExtra("cover_path", cover.getPath())
                .putExtra("video_path", clip.getPath())).setup().get();
        ((EditText) publish.findViewById(R.id.cover_text)).setText("my clip");
        TestSupport.tap(publish.findViewById(R.id.sendBtn));
        TestSupport.waitFor(() -> publish.isFinishing());
        mStory = ProviderUtils.getInstance().getDraftEventMovies(1, 10).get(0);
        List<StoryLocalRes> files = ProviderUtils.getInstance().getLocalUploadResByStoryId(mStory.getId());
        // A video story has two files, the clip and its cover, so two completions must meet.
        assertEquals(2, files.size());
        // Both files' upload threads end at once, as UploadThread does: the story-level completion
        // goes out when its file was the last one. They meet at the database, held until both wait.
        Field db = ProviderUtils.class.getDeclaredField("db");
        db.setAccessible(true);
        SQLiteDatabase database = (SQLiteDatabase) db.get(ProviderUtils.getInstance());
        // The open transaction holds the database on the test thread, so each thread's
        // updateCompleted blocks there until endTransaction.
        database.beginTransaction();
        List<Thread> threads = new ArrayList<>();
        for (StoryLocalRes file : files) {
            Thread thread = new Thread(() -> {
                // Only the thread whose update finds the story complete sends the story-level
                // broadcast, as in setUp.
                if (ProviderUtils.getInstance().updateCompleted(file.getUploadRequestId(), REMOTE)) {
                    storyUploaded(true);
                }
            });
            thread.start();
            threads.add(thread);
        }
        // Once neither thread is NEW or RUNNABLE, both are blocked at the database or already
        // done, so releasing the lock lets them run together.
        TestSupport.waitFor(() -> threads.stream().noneMatch(t -> t.getState() == Thread.State.NEW
                || t.getState() == Thread.State.RUNNABLE));
        // Nothing was written in the transaction, so ending it without setTransactionSuccessful
        // only releases the lock.
        database.endTransaction();
        for (Thread thread : threads) {
            // Joining makes sure both completions and any broadcasts they send have run before
            // waiting on the status.
            thread.join();
        }
        TestSupport.waitFor(() -> "server".equals(status()));

        // The backend lists the channel's posts on a POST with channelId and token in the query;
        // exactly one post proves the story was published once.
        HttpURLConnection http = (HttpURLConnection) new URL(mServer.baseUrl() + "channel/infoList?channelId="
                + channelId + "&token=" + PreferenceUtils.getString("extra_token", "")).openConnection();
        http.setRequestMethod("POST");
        try (InputStream in = http.getInputStream()) {
            JSONObject list = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            assertEquals(list.toJSONString(), 1, list.getJSONArray("posts").size());
        }
    }

    @Test
    public void fileLevelCompletionPublishesNothing() throws Exception {
        storyUploaded(false);
        TestSupport.waitFor(() -> true);
        // The half-second pause gives an asynchronous publish time to happen, so the checks below
        // can show that none did.
        Thread.sleep(500);
        TestSupport.waitFor(() -> true);
        // "uploading" is the status the story had after setUp.
        assertEquals("uploading", status());
        assertTrue(mStatus.isEmpty());
    }

    @Test
    public void refusedPublishMarksTheStoryFailed() throws Exception {
        // The backend does not accept this token, so the publish request is refused.
        PreferenceUtils.putString("extra_token", "signed-out");
        storyUploaded(true);
        TestSupport.waitFor(() -> "error".equals(status()));
        // The status event follows the status change, so it is awaited on its own.
        TestSupport.waitFor(() -> !mStatus.isEmpty());
        SenderConversation failed = SyncHelper.getInstance().fetchMyIsSenderConversations(1, 5).get(0);
        // The refused story's sender conversation has status -1, and its id is the local key
        // carried by the posted event.
        assertEquals(-1, (int) failed.getStatus());
        assertEquals((long) failed.getId(), mStatus.get(0).getLocalKey());
    }
}
