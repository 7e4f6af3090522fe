/*
 * Reaches the about screen by tapping the upgrade row in the settings screen, then checks the
 * version label. It checks for an update twice: first with the server's default, expecting the
 * no-update toast and the controls restored, then with a higher latest version code, expecting the
 * new-version toast. Finally it follows the agreement link and checks the URL the web view loaded.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J60: the about screen from the settings: version, update check against the server, user agreement. */
@RunWith(RobolectricTestRunner.class)
public class AbountActivityTest {

    @Test
    public void showsVersionChecksForAnUpdateAndOpensTheAgreement() throws Exception {
        // backend() must run before any screen is built, so that the settings and about screens
        // call this server.
        BackendStandIn server = TestSupport.backend();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        TestSupport.tap(settings.findViewById(R.id.app_setting_upgrade));
        Intent start = TestSupport.nextStarted(settings);
        AbountActivity about = Robolectric.buildActivity(AbountActivity.class, start).setup().get();
        assertEquals("V 1.0 Build 1", ((TextView) about.findViewById(R.id.build_version)).getText().toString());

        View update = about.findViewById(R.id.update_btn);
        TestSupport.tap(update);
        // These checks run before the looper handles the reply, so they see the request still in
        // flight: the button is disabled and the progress bar is visible.
        assertFalse(update.isEnabled());
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_pb).getVisibility());
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(about.getString(R.string.about_no_update), ShadowToast.getTextOfLatestToast());
        assertTrue(update.isEnabled());
        assertEquals(View.GONE, about.findViewById(R.id.about_pb).getVisibility());

        // A latest version code of 2 makes the server report an update.
        server.setLatestVersionCode(2);
        try {
            // Without this reset, waitFor would pass at once on the earlier no-update toast.
            ShadowToast.reset();
            TestSupport.tap(update);
            TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("发现新版本", ShadowToast.getTextOfLatestToast());
        } finally {
            // finally puts the code back to 0 even when the assertion fails, because later tests
            // in this JVM use the same server.
            server.setLatestVersionCode(0);
        }

        TestSupport.tap(about.findViewById(R.id.about_agreement_link));
        Intent agreement = TestSupport.nextStarted(about);
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        assertEquals("http://www.app-site.example/static/agreement.html",
                shadowOf((WebView) page.findViewById(R.id.content_webview)).getLastLoadedUrl());
    }
}
