/*
 * Hosts MyAccountFragment in a bare AppCompatActivity and checks what it shows and starts for a
 * signed-in account on the BackendStandIn backend. setUp stores the account and its channel id
 * through ProviderUtils and PreferenceUtils, then commits the fragment with commitNow so its view
 * exists before any test runs. Other users act through call(), a raw HTTP request to the backend,
 * after which a test posts an event or runs an account refresh so the hub reloads. The tests cover
 * follower counts and auth state, the VIP row that only a V account sees, invite codes entered
 * through the InputInviteCodeFragment dialog, and recording a hello audio with
 * PublishAudioActivity.
 */
package com.teltenex.app.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.InviteCodeGenerateActivity;
import com.teltenex.app.android.activities.LoginActivity;
import com.teltenex.app.android.activities.PublishAudioActivity;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.event.UpdateAccountFollowersEvent;
import com.teltenex.app.android.loader.AccountInfoViewCallBackLoader;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import de.greenrobot.event.EventBus;

/**
 * J48 (the old account hub), J53 (entering an invite code from it) and J55 (recording the hello
 * audio from it). No screen of the app hosts MyAccountFragment any more, so the test hosts it in
 * an activity of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountFragmentTest {
    public static class Host extends AppCompatActivity implements OnFragmentMainPageInteractionListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The container starts empty; setUp adds the hub to it, and one test replaces the hub
            // with a fresh one.
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.container);
            setContentView(container);
        }

        @Override
        public void onFragmentInteraction(Uri uri) {
        }
    }

    private BackendStandIn mServer;
    private long mUid;
    private Host mHost;
    private MyAccountFragment mHub;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mUid = mServer.addAccount("13800000048", "pass", "Mei");
        // Stored as the sign-in screen stores it.
        Account account = TestSupport.signIn(mUid, "13800000048");
        account.setUserName("Mei");
        account.setAvatarUrl("");
        account.setDNo(mUid);
        account.setStatus(1);
        // The changed fields are written back so the hub's first load shows the name "Mei".
        ProviderUtils.getInstance().updateAccount(account);
        // The hub reads the channel id from preferences; the hello-audio test later looks its post
        // up in this channel.
        PreferenceUtils.putLong("extra_channel_id", mServer.channelId(mUid));
        mHost = Robolectric.buildActivity(Host.class).setup().get();
        mHub = MyAccountFragment.newInstance();
        // commitNow makes getView() non-null as soon as setUp ends, which text() relies on.
        mHost.getSupportFragmentManager().beginTransaction().add(R.id.container, mHub).commitNow();
    }

    private String text(int id) {
        return ((TextView) mHub.getView().findViewById(id)).getText().toString();
    }

    /** An API call made elsewhere by a user of the stand-in; returns the answer. */
    private String call(long uid, String path, String params) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(mServer.baseUrl() + path).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST. Reading the input
        // stream throws on an error status, so a failed call fails the test.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("uid=" + uid + "&token=" + mServer.signIn(uid) + "&" + params).getBytes(StandardCharsets.UTF_8));
        }
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void hubShowsTheAccountsNumbersFromTheServer() throws Exception {
        assertEquals("Mei", text(R.id.titleNickName));
        long fan1 = mServer.addAccount("13800000148", "pass", "Fan1");
        long fan2 = mServer.addAccount("13800000248", "pass", "Fan2");
        call(fan1, "follow/add", "followUid=" + mUid);
        call(fan2, "follow/add", "followUid=" + mUid);
        // Two accounts follow the hub's account and it follows one back, so the follower count
        // should read 2 and textViewLikeCount 1.
        call(mUid, "follow/add", "followUid=" + fan1);
        // Submitting an auth image changes the auth label to the text asserted below.
        call(mUid, "account/updateAuth", "authImageUrl=" + mServer.objectUrl("a", "auth.jpg"));

        // The event makes the hub reload from the server; the counts shown before it are those
        // from setUp.
        EventBus.getDefault().post(new UpdateAccountFollowersEvent());
        TestSupport.waitFor(() -> "2".equals(text(R.id.textViewFollowerCount)));
        assertEquals("1", text(R.id.textViewLikeCount));
        assertEquals("审核中", text(R.id.label_status_auth));
    }

    private InputInviteCodeFragment enterInviteCode(String code) {
        TestSupport.tap(mHub.getView().findViewById(R.id.account_setting_invitecode));
        // The tap shows the dialog through a transaction, which must run before findFragmentByTag
        // can find it.
        mHost.getSupportFragmentManager().executePendingTransactions();
        InputInviteCodeFragment dialog = (InputInviteCodeFragment) mHost.getSupportFragmentManager()
                .findFragmentByTag("invite_code");
        ((EditText) dialog.getView().findViewById(R.id.et_write_invite_code)).setText(code);
        TestSupport.tap(dialog.getView().findViewById(R.id.et_submit_invite_code));
        return dialog;
    }

    @Test
    public void onlyAVAccountsHubOffersTheVipCodes() throws Exception {
        // For an account that is not V, the VIP row is hidden.
        assertEquals(View.GONE, mHub.getView().findViewById(R.id.account_setting_vip).getVisibility());
        mServer.setV(mServer.addAccount("13800000348", "pass", "Vip"), 1);
        // Signing in through LoginActivity stores the new account together with the V flag the
        // server sets on it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000348");
        ((EditText) login.findViewById(R.id.login_password)).setText("pass");
        TestSupport.tap(login.findViewById(R.id.login_submit));
        // The sign-in stores the account with the server's V flag.
        TestSupport.waitFor(() -> Integer.valueOf(1).equals(ProviderUtils.getInstance().loadAccount().getIsV()));
        MyAccountFragment hub = MyAccountFragment.newInstance();
        // A fresh hub replaces the old one, so it reads the stored account again and shows the VIP
        // row.
        mHost.getSupportFragmentManager().beginTransaction().replace(R.id.container, hub).commitNow();
        TestSupport.tap(hub.getView().findViewById(R.id.account_setting_vip));
        assertEquals(InviteCodeGenerateActivity.class.getName(),
                TestSupport.nextStarted(mHost).getComponent().getClassName());
    }

    @Test
    public void validInviteCodeJoinsTheMembership() throws Exception {
        long idol = mServer.addAccount("13800000053", "pass", "Ida");
        enterInviteCode(mServer.inviteCode(idol));
        // On success the dialog closes and a toast names the idol and the member number.
        TestSupport.waitFor(() -> mHost.getSupportFragmentManager().findFragmentByTag("invite_code") == null);
        assertEquals("You joined Ida as member No. 1", ShadowToast.getTextOfLatestToast());

        // Using the same code a second time brings back the server's message for an existing
        // member.
        enterInviteCode(mServer.inviteCode(idol));
        TestSupport.waitFor(() -> "你已经是TA的会员".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void invalidOrOwnInviteCodeShowsTheServersMessage() throws Exception {
        enterInviteCode("NOSUCHCODE");
        TestSupport.waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        // After an error the dialog stays open, so the code can be entered again.
        assertNotNull(mHost.getSupportFragmentManager().findFragmentByTag("invite_code"));

        // Clearing the toasts makes sure the next wait can only pass on the toast from the second
        // code.
        ShadowToast.reset();
        enterInviteCode(mServer.inviteCode(mUid));
        TestSupport.waitFor(() -> "不能加入自己的会员".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helloAudioIsRecordedAndStoredAsTheGreeting() throws Exception {
        // The hub hides this row in both its show and hide branches: the click is made on the hidden row.
        mHub.getView().findViewById(R.id.account_setting_hello_audio).performClick();
        Intent record = TestSupport.nextStarted(mHost);
        // The recording screen is opened with read_only set to true.
        assertTrue(record.getBooleanExtra("read_only", false));
        // External storage is reported as mounted so the recorder can write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PublishAudioActivity screen = Robolectric.buildActivity(PublishAudioActivity.class, record).setup().get();

        TestSupport.tap(screen.findViewById(R.id.recordButton));
        // Three seconds of looper time pass while recording, which is why resourceDuration is
        // later checked to be at least 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.tap(screen.findViewById(R.id.stopButton));
        // One more second lets the stop finish before publishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.tap(screen.findViewById(R.id.btn_publish));
        TestSupport.waitFor(() -> screen.isFinishing());
        assertEquals("发布成功.", ShadowToast.getTextOfLatestToast());

        // Reads the newest post of the account's channel through the API, as another client would.
        JSONObject post = JSON.parseObject(call(mUid, "channel/infoListV2", "channelId=" + mServer.channelId(mUid)))
                .getJSONObject("data").getJSONArray("posts").getJSONObject(0);
        assertEquals(3, post.getIntValue("type"));
        assertTrue(post.getLongValue("resourceDuration") >= 3000);
        // The object key is the last path segment of resourceUrl; a non-empty object under that
        // key proves the file was uploaded.
        String key = post.getString("resourceUrl").substring(post.getString("resourceUrl").lastIndexOf('/') + 1);
        assertTrue(mServer.object("your-oss-bucket", key).length > 0);

        // The hub stores the uploaded recording as the account's greeting.
        TestSupport.waitFor(() -> post.getString("resourceUrl").equals(mServer.accountState(mUid).getString("helloVoiceUrl")));
        assertEquals(post.getLongValue("resourceDuration"), mServer.accountState(mUid).getLongValue("helloVoiceDuration"));
        // The next account refresh (as MainActivity makes it) brings the greeting to the hub.
        new AccountPresenter(null).executegetUserInfoByToken(PreferenceUtils.getString("extra_token", ""),
                new AccountInfoViewCallBackLoader(mHost));
        TestSupport.waitFor(() -> "审核中".equals(text(R.id.label_status_hello_audio)));
        assertEquals(post.getString("resourceUrl"), ProviderUtils.getInstance().loadAccount().getHelloVoiceResUrl());
    }
}
