/*
 * Sends the platform download-complete broadcast to the app, checks from the package manager that
 * DownloadManagerBroadcastReceiver is the receiver registered for it, and then checks that
 * handling it starts no activity.
 */
package com.teltenex.app.android.provider.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.teltenex.app.android.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J35: a finished download reaches the receiver, which builds its viewer intent but, as its code
 * stands, starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerBroadcastReceiverTest {

    @Test
    public void finishedDownloadOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits both the query and the delivery to this app's receivers, so the first
        // match must be the app's own receiver.
        Intent done = new Intent("android.intent.action.DOWNLOAD_COMPLETE").setPackage(app.getPackageName())
                .putExtra("extra_download_id", 7L);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(done, 0);
        assertEquals(DownloadManagerBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);

        app.sendBroadcast(done);
        TestSupport.waitFor(() -> true);
        // Null means no startActivity call was recorded on the application while the broadcast was
        // handled.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
