package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

/** J23: reporting a user from the profile's "more" menu. */
@RunWith(RobolectricTestRunner.class)
public class ShowUserProfileActivityTest {
    private BackendStandIn mServer;
    private ActivityController<ShowUserProfileActivity> mController;

    @Before
    public void setUp() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        mServer = TestSupport.backend();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
    }

    @Test
    public void reportSendsTheUserAndTheChosenReason() throws Exception {
        long me = mServer.addAccount("13800000501", "p", "Me");
        long other = mServer.addAccount("13800000502", "p", "Other");
        TestSupport.signIn(me, "13800000501");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowUserProfileActivity.class)
                .putExtra("extra_uid", other).putExtra("extra_nick_name", "Other");
        mController = Robolectric.buildActivity(ShowUserProfileActivity.class, intent).setup();
        ShowUserProfileActivity profile = mController.get();

        shadowOf(profile).clickMenuItem(R.id.action_more_menu);
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        menu.onItemClick(menu.getListView(), null, 0, 0);
        MaterialDialog reasons = (MaterialDialog) ShadowDialog.getLatestDialog();
        reasons.setSelectedIndex(1);
        reasons.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(profile.getString(R.string.sucesss_report_story), ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> mServer.lastReport() != null && mServer.lastReport().getLongValue("uid") == me);
        assertEquals(other, mServer.lastReport().getLongValue("itemId"));
        assertEquals(2, mServer.lastReport().getIntValue("itemType"));
        assertEquals(1, mServer.lastReport().getIntValue("reasonType"));
        assertEquals(profile.getResources().getStringArray(R.array.report_reason)[1],
                mServer.lastReport().getString("reason"));
    }
}
