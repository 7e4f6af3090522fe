/*
 * Checks that PublishEventActivity, given a picture path, a caption and a publish type, stores a
 * local draft story, queues two rows in the uploads provider and starts UploadService. Type 2 also
 * records a sender conversation of type photo and posts no chat event. Type 3, with a story event
 * id and a talker, stores those ids on the story and posts one AddImageChatingMessageEvent
 * carrying the caption and the local story id, with no sender conversation. setUp signs in, mounts
 * external storage and writes a 40 by 30 JPEG to the cache directory. send keeps this test
 * registered on EventBus only while the screen is opened and used.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.event.AddImageChatingMessageEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.provider.upload.UploadService;
import com.teltenex.app.android.provider.upload.Uploads;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** J31: a photo event or photo reply is queued for upload from PublishEventActivity. */
@RunWith(RobolectricTestRunner.class)
public class PublishEventActivityTest {
    private final List<AddImageChatingMessageEvent> mChatRows = new ArrayList<>();
    /**
     * The JPEG the screen is told to publish; its name includes System.nanoTime(), so each run
     * writes a file with a new name.
     */
    private File mPicture;

    public void onEvent(AddImageChatingMessageEvent event) {
        mChatRows.add(event);
    }

    @Before
    public void setUp() throws Exception {
        BackendStandIn server = TestSupport.backend();
        TestSupport.signIn(server.addAccount("13800000031", "pw", "Eve"), "13800000031");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(mPicture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Opens the screen with the extras its callers give, types the caption and sends. */
    private PublishEventActivity send(Intent intent, String caption) throws Exception {
        // Registering before the activity is built catches events posted during setup as well as
        // during send. The finally block unregisters even when waitFor or a tap throws.
        EventBus.getDefault().register(this);
        try {
            PublishEventActivity publish = Robolectric.buildActivity(PublishEventActivity.class, intent).setup().get();
            ((EditText) publish.findViewById(R.id.input_photo_text)).setText(caption);
            TestSupport.tap(publish.findViewById(R.id.image_send));
            // Sending finishes the activity, so waiting for that means the story, the upload rows
            // and any chat event exist before the caller checks them.
            TestSupport.waitFor(() -> publish.isFinishing());
            return publish;
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The uploads provider's rows, as "uri|mimetype|title|description|status". */
    private List<String> queuedUploads() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uploads.ALL_UPLOADS_CONTENT_URI, null, null, null, Uploads._ID)) {
            while (c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndexOrThrow(Uploads.COLUMN_URI)) + "|"
                        + c.getString(c.getColumnIndexOrThrow(Uploads.COLUMN_MIME_TYPE)) + "|"
                        + c.getString(c.getColumnIndexOrThrow(Uploads.COLUMN_TITLE)) + "|"
                        + c.getString(c.getColumnIndexOrThrow(Uploads.COLUMN_DESCRIPTION)) + "|"
                        + c.getInt(c.getColumnIndexOrThrow(Uploads.COLUMN_STATUS)));
            }
        }
        return rows;
    }

    @Test
    public void photoEventIsQueuedWithItsStoryAndShownAsSending() throws Exception {
        Intent intent = new Intent().putExtra("extra_publish_type", 2).putExtra("extra_publish_img_url", mPicture.getPath());
        send(intent, "sunset");

        // Page 1 with ten per page; the single draft made by send sits at index 0.
        EventStory story = ProviderUtils.getInstance().getDraftEventMovies(1, 10).get(0);
        assertEquals(2, (int) story.getType());
        assertEquals("sunset", story.getDesc());
        assertEquals("uploading", story.getStatus());
        long id = story.getId();
        List<String> rows = queuedUploads();
        // Two rows are expected. The first is the story record, whose title and description are
        // both the story id. The second is the picture file, titled with the upload request id and
        // described by the story id. Both are pending. For story id 7, the first row reads as the
        // story uri ending in /story/7, the upload MIME type, then "7|7|" and the pending status.
        assertEquals(2, rows.size());
        assertEquals("content://com.solderen.story.uploads/story/" + id + "|application/com.solderen.upload.file|"
                + id + "|" + id + "|" + Uploads.STATUS_PENDING, rows.get(0));
        assertEquals("file://" + story.getResourceUrl() + "|image/JPEG|" + story.getUploadRequestId() + "|" + id
                + "|" + Uploads.STATUS_PENDING, rows.get(1));
        // getNextStartedService returns the earliest service start not yet read, which must be
        // UploadService.
        assertEquals(UploadService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());

        // A photo event shows up as a sender conversation of type photo, keyed by the local story
        // id written as a string.
        SenderConversation sending = SyncHelper.getInstance().fetchMyIsSenderConversations(1, 5).get(0);
        assertEquals("photo", sending.getType());
        assertEquals(String.valueOf(id), sending.getLocalKey());
        assertTrue(mChatRows.isEmpty());
    }

    @Test
    public void photoReplyIsQueuedAndShownInTheOpenChat() throws Exception {
        Intent intent = new Intent().putExtra("extra_publish_type", 3).putExtra("extra_publish_img_url", mPicture.getPath())
                .putExtra("extra_story_event_id", "4711").putExtra("extra_talker", 10077L);
        send(intent, "nice");

        EventStory story = ProviderUtils.getInstance().getDraftEventMovies(1, 10).get(0);
        assertEquals(3, (int) story.getType());
        assertEquals(4711L, (long) story.getEventId());
        assertEquals(10077L, (long) story.getRootId());
        assertEquals(2, queuedUploads().size());
        assertEquals(1, mChatRows.size());
        assertEquals((long) story.getId(), mChatRows.get(0).getLocalStoryId());
        assertEquals("nice", mChatRows.get(0).getText());
        // A reply reaches the open chat through the event instead, so no sender conversation is
        // added.
        assertTrue(SyncHelper.getInstance().fetchMyIsSenderConversations(1, 5).isEmpty());
    }
}
