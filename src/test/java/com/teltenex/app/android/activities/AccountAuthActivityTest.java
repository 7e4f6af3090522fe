/*
 * Drives the real-name photo screen end to end against the test backend. setUp creates and signs
 * in an account and then builds the screen, so the screen starts signed in. The first test answers
 * the gallery pick intent and then the crop intent, waits for the upload, ticks the agreement box
 * and submits. The second test submits with no photo. Each result is checked on screen and by
 * reading the audit status from the backend's account/info endpoint.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J51: pick, crop and upload a real-name photo, then submit it for review. */
@RunWith(RobolectricTestRunner.class)
public class AccountAuthActivityTest {
    private BackendStandIn mServer;
    private long mUid;
    private AccountAuthActivity mScreen;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        // The account is created on the backend before sign-in, so its uid exists when the screen
        // is built in the last step of setUp.
        mUid = mServer.addAccount("13800000051", "pass", "Shi");
        TestSupport.signIn(mUid, "13800000051");
        // The uploaded photo is shown from the address the code writes.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        mScreen = Robolectric.buildActivity(AccountAuthActivity.class).setup().get();
    }

    /**
     * Writes a blank 800x600 JPEG at quality 90 into the app cache dir under the given name. The
     * same helper supplies both the picked image and the crop result.
     */
    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Reads the audit status straight from the backend, not from the app. setDoOutput turns the
     * request into a POST, whose form body carries the uid and a fresh token. The JSON reply is
     * then walked through data.accountInfo.authenticationAuditStatus.
     */
    private long authStatus() throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(mServer.baseUrl() + "account/info").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The token comes from the backend's own signIn rather than from the app's stored
            // session.
            out.write(("uid=" + mUid + "&token=" + mServer.signIn(mUid)).getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("data").getJSONObject("accountInfo").getLongValue("authenticationAuditStatus");
    }

    @Test
    public void croppedPhotoIsUploadedAndSubmittedForReview() throws Exception {
        ShadowActivity screen = shadowOf(mScreen);
        TestSupport.tap(mScreen.findViewById(R.id.containerAvatar));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with a file Uri makes the screen start the crop activity, which is
        // read next.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("picked.jpg"))));

        // The crop screen writes the square it cut to the output it was given.
        Intent crop = screen.getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Moving cropped.jpg to the path named in EXTRA_OUTPUT does the crop app's part, and the
        // result intent then hands the same Uri back.
        assertTrue(photo("cropped.jpg").renameTo(new File(output.getPath())));
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        // The upload counts as done once an object named <uid>_auth.jpg appears in the
        // oss-sample-avatar bucket. For uid 7, the name is 7_auth.jpg.
        TestSupport.waitFor(() -> mServer.object("oss-sample-avatar", mUid + "_auth.jpg") != null);

        // Submit stays disabled after the upload until the agreement box is checked.
        assertFalse(mScreen.findViewById(R.id.btn_submit).isEnabled());
        ((CheckBox) mScreen.findViewById(R.id.btn_check_argeement)).setChecked(true);
        assertTrue(mScreen.findViewById(R.id.btn_submit).isEnabled());
        // The tap is repeated inside the wait. A tap that lands before the screen can submit is
        // therefore retried until the activity finishes.
        TestSupport.waitFor(() -> {
            TestSupport.tap(mScreen.findViewById(R.id.btn_submit));
            return mScreen.isFinishing();
        });
        // A status of 1 on the backend shows the review request arrived.
        assertEquals(1, authStatus());
    }

    @Test
    public void submitWithoutAPhotoIsRefused() throws Exception {
        ((CheckBox) mScreen.findViewById(R.id.btn_check_argeement)).setChecked(true);
        // Without a photo, the tap only shows the toast and sends nothing, so the backend status
        // stays at 0.
        TestSupport.tap(mScreen.findViewById(R.id.btn_submit));
        assertEquals("请先选择照片.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, authStatus());
    }
}
