package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.umeng.fb.ConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** J58 (cache, rules pages) and J59 (feedback) from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {
    private long mUid;

    @Before
    public void setUp() throws Exception {
        mUid = TestSupport.backend().addAccount("13800000020", "pass", "Dee");
        TestSupport.signIn(mUid, "13800000020");
    }

    @Test
    public void cacheSizeIsShownAndClearing() throws Exception {
        AppSettingActivity probe = Robolectric.buildActivity(AppSettingActivity.class).get();
        File cached = new File(probe.getApplicationContext().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        TextView size = (TextView) settings.findViewById(R.id.app_cache_size);
        TestSupport.waitFor(() -> size.getText().length() > 0);
        assertNotEquals("0KB", size.getText().toString());

        settings.findViewById(R.id.app_setting_clear_cache).performClick();
        TestSupport.waitFor(() -> "0KB".equals(size.getText().toString()));
        assertFalse(cached.exists());
    }

    @Test
    public void rulePagesAndFeedbackOpen() {
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        settings.findViewById(R.id.app_setting_refund_rule).performClick();
        Intent refund = TestSupport.nextStarted(settings);
        assertEquals(WebPageActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("http://www.video-app.example/static/cash.html?uid=" + mUid, refund.getStringExtra("url"));
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, refund).setup().get();
        assertEquals(settings.getString(R.string.app_setting_refund),
                ((TextView) page.findViewById(R.id.toobar_home_title)).getText().toString());
        assertEquals(refund.getStringExtra("url"),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.content_webview)).getLastLoadedUrl());

        settings.findViewById(R.id.app_setting_vip_rule).performClick();
        Intent vip = TestSupport.nextStarted(settings);
        assertEquals(settings.getString(R.string.app_setting_vip_rule), vip.getStringExtra("title"));

        settings.findViewById(R.id.app_setting_feedback).performClick();
        assertEquals(ConversationActivity.class.getName(),
                TestSupport.nextStarted(settings).getComponent().getClassName());
    }
}
