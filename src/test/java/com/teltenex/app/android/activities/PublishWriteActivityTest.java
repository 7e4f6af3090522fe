/*
 * Drives the text publishing screen under Robolectric against the backend from TestSupport, with a
 * signed-in account whose own channel id is stored in preferences before each test. The publish
 * helper builds the screen, types the text and taps publish. One test follows the success path
 * into the channel screen and reads the first list item. The other checks that empty text is
 * refused on the spot and opens nothing.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.adapter.ChannelVOAdapter;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J29: a text post goes to the own channel, which then shows it. */
@RunWith(RobolectricTestRunner.class)
public class PublishWriteActivityTest {
    private BackendStandIn mServer;
    private long mUid;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mUid = mServer.addAccount("13800000029", "pw", "Wes");
        TestSupport.signIn(mUid, "13800000029");
        // The channel id is written before any screen is built, so it is already in preferences
        // when publish creates the write screen.
        PreferenceUtils.putLong("extra_channel_id", mServer.channelId(mUid));
    }

    private PublishWriteActivity publish(String text) throws Exception {
        PublishWriteActivity write = Robolectric.buildActivity(PublishWriteActivity.class).setup().get();
        ((EditText) write.findViewById(R.id.write_text)).setText(text);
        TestSupport.tap(write.findViewById(R.id.btn_publish));
        return write;
    }

    @Test
    public void textPostOpensTheOwnChannelShowingIt() throws Exception {
        PublishWriteActivity write = publish("hello channel");
        // The screen finishes only after the publish request completes, so the started intent is
        // read after this wait.
        TestSupport.waitFor(() -> write.isFinishing());
        Intent next = TestSupport.nextStarted(write);
        assertEquals(mServer.channelId(mUid), next.getLongExtra("channel_id", 0));

        ShowChannelActivity channel = Robolectric.buildActivity(ShowChannelActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) channel.findViewById(R.id.recycler_popular_movies);
        // The channel list fills in after a background load, so the adapter can be null or empty
        // until it returns.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The assertion expects the new post as the first item of the list.
        assertEquals("hello channel", ((ChannelVOAdapter) list.getAdapter()).getMovieList().get(0).getEntity().getContent());
    }

    @Test
    public void emptyTextIsRefusedWithoutARequest() throws Exception {
        PublishWriteActivity write = publish("");
        // The refusal toast appears synchronously, so no wait is needed; the screen stays open and
        // starts nothing.
        assertEquals("发布内容不能为空.", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
        assertNull(TestSupport.nextStarted(write));
    }
}
