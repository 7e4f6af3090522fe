/*
 * Edits the signed-in account from the profile's settings screen. Each change is checked in three
 * places: the backend's account info, the local account from ProviderUtils, and the profile views.
 * setUp resets the event bus and calls useObjectStoreByName. It then seeds the local account with
 * a known nickname and an empty sign and avatar, and adds one post. Next it opens the profile,
 * waits for that post, and opens settings from the profile's edit button. The helpers choose and
 * answerAvatar and the NumericHosts shadow come from RegisterInputUserInfoActivityTest.
 */
package com.teltenex.app.android.activities;

import static com.teltenex.app.android.activities.RegisterInputUserInfoActivityTest.answerAvatar;
import static com.teltenex.app.android.activities.RegisterInputUserInfoActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J20: edit the own account from the profile; the stand-in, the local account and the profile follow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegisterInputUserInfoActivityTest.NumericHosts.class)
public class AccountSettingActivityTest {
    private BackendStandIn mServer;
    private long mUid;
    private ShowUserProfileActivity mProfile;
    private AccountSettingActivity mSettings;

    @Before
    public void setUp() throws Exception {
        // The bus is reset here and again in tearDown, so no subscriber from one test is left on
        // it for the next.
        RegisterInputUserInfoActivityTest.freshEventBus();
        mServer = TestSupport.backend();
        RegisterInputUserInfoActivityTest.useObjectStoreByName(mServer);
        mUid = mServer.addAccount("13800000070", "p", "Gil");
        Account account = TestSupport.signIn(mUid, "13800000070");
        // The local account gets the backend's nickname and an empty sign and avatar. Checks start
        // from known values, and the avatar wait below relies on the URL starting empty.
        account.setUserName("Gil");
        account.setSign("");
        account.setAvatarUrl("");
        ProviderUtils.getInstance().updateAccount(account);
        // This post's text appearing on the profile is what setUp waits on before going on.
        mServer.addPost(mUid, 0, "hello", null);
        mProfile = Robolectric.buildActivity(ShowUserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowUserProfileActivity.class)
                        .putExtra("extra_uid", mUid)).setup().get();
        TextView lastPost = (TextView) mProfile.findViewById(R.id.content_tv);
        TestSupport.waitFor(() -> lastPost.getText().length() > 0);
        // The edit button must start AccountSettingActivity, and its intent is reused, so settings
        // opens exactly as the profile starts it.
        TestSupport.tap(mProfile.findViewById(R.id.update_userinfo_btn));
        Intent start = TestSupport.nextStarted(mProfile);
        assertEquals(AccountSettingActivity.class.getName(), start.getComponent().getClassName());
        mSettings = Robolectric.buildActivity(AccountSettingActivity.class, start).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        RegisterInputUserInfoActivityTest.freshEventBus();
    }

    private JSONObject serverInfo() {
        return mServer.accountState(mUid).getJSONObject("info");
    }

    private String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the row's text dialog, types the text and confirms. */
    private void enter(int row, String text) {
        TestSupport.tap(mSettings.findViewById(row));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        TestSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void changesReachTheStandInTheLocalAccountAndTheProfile() throws Exception {
        enter(R.id.account_setting_nickname, "Gus");
        // Each change is awaited on the backend before the next starts, so the requests go out one
        // at a time.
        TestSupport.waitFor(() -> "Gus".equals(serverInfo().getString("nickName")));
        enter(R.id.account_setting_signature, "hi there");
        TestSupport.waitFor(() -> "hi there".equals(serverInfo().getString("sign")));
        TestSupport.tap(mSettings.findViewById(R.id.account_setting_sex));
        // Choosing sex option 0 is stored as 1, both on the backend and locally.
        choose(0);
        TestSupport.waitFor(() -> serverInfo().getIntValue("sex") == 1);
        TestSupport.tap(mSettings.findViewById(R.id.account_setting_province));
        // Province option 3 gives 浙江. City option 0 then gives 杭州 from that province's list, so
        // the province has to be set first.
        choose(3);
        TestSupport.waitFor(() -> "浙江".equals(serverInfo().getString("province")));
        TestSupport.tap(mSettings.findViewById(R.id.account_setting_city));
        choose(0);
        // The city is awaited on the local account, and the backend's copy is checked after all
        // edits.
        TestSupport.waitFor(() -> "杭州".equals(ProviderUtils.getInstance().loadAccount().getCity()));
        TestSupport.tap(mSettings.findViewById(R.id.account_setting_avatar));
        choose(0);
        answerAvatar(mSettings);
        // The avatar is done once the local URL is no longer the empty one seeded in setUp.
        TestSupport.waitFor(() -> !ProviderUtils.getInstance().loadAccount().getAvatarUrl().isEmpty());

        JSONObject info = serverInfo();
        assertEquals("杭州", info.getString("city"));
        // The avatar URL names the file after the uid and adds a timestamp query. For uid 5, it
        // contains /5.jpg?timestamp=.
        assertTrue(info.getString("avatarUrl").contains("/" + mUid + ".jpg?timestamp="));
        Account local = ProviderUtils.getInstance().loadAccount();
        assertEquals("Gus", local.getUserName());
        assertEquals("hi there", local.getSign());
        assertEquals(1, (int) local.getSex());
        assertEquals("浙江", local.getProvince());
        assertEquals("杭州", local.getCity());
        assertEquals(info.getString("avatarUrl"), local.getAvatarUrl());
        assertEquals("Gus", text(mProfile, R.id.titleNickName));
        // The profile joins province and city with a dot, as in 浙江.杭州.
        assertEquals("浙江.杭州", text(mProfile, R.id.titleLocation));
        assertEquals("hi there", text(mProfile, R.id.titleInfo));
    }

    @Test
    public void emptyNicknameAndSignatureAreRefused() {
        // An empty entry is refused with a toast and never sent. The nickname stays Gil on the
        // backend and on the settings row.
        enter(R.id.account_setting_nickname, "");
        assertEquals(mSettings.getString(R.string.error_nickname_required), ShadowToast.getTextOfLatestToast());
        enter(R.id.account_setting_signature, "");
        assertEquals(mSettings.getString(R.string.error_signature_required), ShadowToast.getTextOfLatestToast());
        assertEquals("Gil", serverInfo().getString("nickName"));
        assertEquals("Gil", text(mSettings, R.id.account_nickname));
    }
}
