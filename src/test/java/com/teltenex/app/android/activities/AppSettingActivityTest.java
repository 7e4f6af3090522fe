package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.event.LogoutEvent;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** J10: log out from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {
    private final List<LogoutEvent> mLogouts = new ArrayList<>();

    public void onEvent(LogoutEvent event) {
        mLogouts.add(event);
    }

    @Before
    public void setUp() throws Exception {
        BackendStandIn server = TestSupport.backend();
        TestSupport.signIn(server.addAccount("13800000010", "pw", "Cid"), "13800000010");
    }

    @Test
    public void logoutClearsTheSessionAndTellsTheApp() throws Exception {
        EventBus.getDefault().register(this);
        try {
            AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
            settings.findViewById(R.id.app_setting_exit).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            TestSupport.waitFor(() -> !mLogouts.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("", PreferenceUtils.getString("extra_token", ""));
        assertEquals(0L, PreferenceUtils.getLong("extra_uid", 0));
        assertNull(ProviderUtils.getInstance().loadAccount());
    }
}
